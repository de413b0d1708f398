// Stands in for the IDE's API.
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.XSourcePosition;

public class XLineBreakpoint<P> extends XBreakpoint<P> {
  public XLineBreakpoint(XSourcePosition sourcePosition, String condition, String logExpression) {
    super(null, sourcePosition, condition, logExpression);
  }
}
