// Stands in for the IDE's API.
package com.intellij.xdebugger;

import com.intellij.xdebugger.breakpoints.XBreakpointHandler;

public abstract class XDebugProcess {
  private final XDebugSession mySession;

  protected XDebugProcess(XDebugSession session) {
    mySession = session;
  }

  public XDebugSession getSession() {
    return mySession;
  }

  /**
   * Abstract in this stub; the IntelliJ Platform's XDebugProcess returns an empty array by
   * default.
   */
  public abstract XBreakpointHandler<?>[] getBreakpointHandlers();
}
