// Stands in for the IDE's API.
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.XSourcePosition;

public class XLineBreakpoint<P> extends XBreakpoint<P> {
  private final String myCondition;
  private final String myLogExpression;

  public XLineBreakpoint(XSourcePosition sourcePosition, String condition, String logExpression) {
    super(null, sourcePosition);
    myCondition = condition;
    myLogExpression = logExpression;
  }

  public String getCondition() {
    return myCondition;
  }

  public String getLogExpression() {
    return myLogExpression;
  }
}
