/*
 * Bridges IntelliJ exception breakpoints to the Firefox connection. The constructor builds a
 * FirefoxBreakpointHandlerImpl that maps breakpoints to numeric ids. It registers that object to
 * receive ExceptionBreakpointReachedResponse messages, so hits are resolved through its
 * getSourceInfo override. registerBreakpoint stores the breakpoint to get an id, then sends
 * setExceptionBreakpoint with that id and the exception name. unregisterBreakpoint removes the
 * breakpoint and sends clearBreakpoint for the same id.
 */
package com.intellij.firefoxConnector.debugger;

import com.intellij.firefoxConnector.commands.Commands;
import com.intellij.firefoxConnector.commands.responses.ExceptionBreakpointReachedResponse;
import com.intellij.javascript.debugger.breakpoints.JavaScriptExceptionBreakpointProperties;
import com.intellij.javascript.debugger.breakpoints.JavaScriptExceptionBreakpointType;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.jetbrains.javascript.debugger.SourceInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FirefoxExceptionBreakpointHandler extends XBreakpointHandler<XBreakpoint<JavaScriptExceptionBreakpointProperties>> {
  private final FirefoxBreakpointHandlerImpl<XBreakpoint<JavaScriptExceptionBreakpointProperties>, ExceptionBreakpointReachedResponse> impl;

  public FirefoxExceptionBreakpointHandler(FirefoxDebugProcess debugProcess) {
    super(JavaScriptExceptionBreakpointType.class);

    impl = new FirefoxBreakpointHandlerImpl<XBreakpoint<JavaScriptExceptionBreakpointProperties>, ExceptionBreakpointReachedResponse>(debugProcess) {
      @Nullable
      @Override
      protected SourceInfo getSourceInfo(XBreakpoint<?> breakpoint, ExceptionBreakpointReachedResponse response) {
        // The stop location is looked up from the response's script tag, function name and line,
        // not from the breakpoint object.
        return debugProcess.getSourceInfo(response.getScriptTag(), response.getFunctionName(), response.getLine(), -1);
      }
    };
    debugProcess.getConnection().registerHandler(ExceptionBreakpointReachedResponse.class, impl);
  }

  @Override
  public void registerBreakpoint(@NotNull XBreakpoint<JavaScriptExceptionBreakpointProperties> breakpoint) {
    int breakpointId = impl.putBreakpoint(breakpoint);
    impl.debugProcess.getConnection().sendCommand(Commands.setExceptionBreakpoint(breakpointId, breakpoint.getProperties().getExceptionName()));
  }

  @Override
  public void unregisterBreakpoint(@NotNull XBreakpoint<JavaScriptExceptionBreakpointProperties> breakpoint, boolean temporary) {
    int breakpointId = impl.removeBreakpoint(breakpoint);
    // An id of -1 is taken to mean the breakpoint had no entry in the map, so no clear command is
    // sent.
    if (breakpointId != -1) {
      impl.debugProcess.getConnection().sendCommand(Commands.clearBreakpoint(breakpointId, true));
    }
  }
}
