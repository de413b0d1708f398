// Stands in for the IDE's API.
package com.jetbrains.javascript.debugger;

import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;

public interface LineBreakpointManager {
  void doRegisterBreakpoint(XLineBreakpoint<?> breakpoint, boolean onlySourceMappedBreakpoints);

  void doUnregisterBreakpoint(XLineBreakpoint<?> breakpoint, boolean temporary);

  void setBreakpoint(XLineBreakpoint<?> breakpoint, Location location);

  void updateAllBreakpoints();

  void runToPosition(XSourcePosition position);
}
