// Stands in for the IDE's API.
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.XSourcePosition;

public class XBreakpoint<P> {
  private final P myProperties;
  private final XSourcePosition mySourcePosition;

  public XBreakpoint(P properties, XSourcePosition sourcePosition) {
    myProperties = properties;
    mySourcePosition = sourcePosition;
  }

  public P getProperties() {
    return myProperties;
  }

  public XSourcePosition getSourcePosition() {
    return mySourcePosition;
  }
}
