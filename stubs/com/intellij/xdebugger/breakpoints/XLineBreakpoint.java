// Stands in for the IDE's API.
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.XSourcePosition;

import lombok.Getter;

@Getter
public class XLineBreakpoint<P> extends XBreakpoint<P> {
  private final String condition;
  private final String logExpression;

  public XLineBreakpoint(XSourcePosition sourcePosition, String condition, String logExpression) {
    // Properties are always null here, unlike the IDE's breakpoints.
    super(null, sourcePosition);
    this.condition = condition;
    this.logExpression = logExpression;
  }
}
