// Stands in for the IDE's API.
package com.intellij.xdebugger;

import com.intellij.javascript.debugger.impl.JavaScriptStackFrame;
import com.intellij.xdebugger.breakpoints.*;

import javax.swing.Icon;

public interface XDebugSession {
  void updateBreakpointPresentation(XLineBreakpoint<?> breakpoint, Icon icon, String errorMessage);

  /**
   * The IDE's version returns whether to suspend.
   */
  void breakpointReached(XBreakpoint<?> breakpoint, JavaScriptStackFrame<?> topFrame);

  void positionReached(JavaScriptStackFrame<?> topFrame);
}
