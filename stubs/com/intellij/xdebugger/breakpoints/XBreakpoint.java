// Stands in for the IDE's API.
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.XSourcePosition;

public class XBreakpoint<P> {
  private final P myProperties;
  private final XSourcePosition mySourcePosition;
  private final String myCondition;
  private final String myLogExpression;

  public XBreakpoint(P properties, XSourcePosition sourcePosition, String condition, String logExpression) {
    myProperties = properties;
    mySourcePosition = sourcePosition;
    myCondition = condition;
    myLogExpression = logExpression;
  }

  public P getProperties() {
    return myProperties;
  }

  public XSourcePosition getSourcePosition() {
    return mySourcePosition;
  }

  public String getCondition() {
    return myCondition;
  }

  public String getLogExpression() {
    return myLogExpression;
  }
}
