// Stands in for the IDE's API.
package com.intellij.xdebugger;

import com.intellij.xdebugger.breakpoints.*;
import com.intellij.xdebugger.frame.XSuspendContext;

import javax.swing.Icon;

public interface XDebugSession {
  void updateBreakpointPresentation(XLineBreakpoint<?> breakpoint, Icon icon, String errorMessage);

  void breakpointReached(XBreakpoint<?> breakpoint, XSuspendContext suspendContext);

  void positionReached(XSuspendContext suspendContext);
}
