/*
 * Manages JavaScript line breakpoints over the Firefox connection. A FirefoxBreakpointHandlerImpl
 * holds the id-to-breakpoint map and handles LineBreakpointReachedResponse hits.
 * BreakpointResponseHandler turns BreakpointStatusResponse messages into verified or invalid
 * icons. Registering only marks a breakpoint as requested on the debug process. An id is assigned
 * and the set command is sent in setBreakpoint, once a Location is supplied. Unregistering removes
 * the id and sends clearBreakpoint.
 */
package com.intellij.firefoxConnector.debugger;

import com.intellij.firefoxConnector.commands.Commands;
import com.intellij.firefoxConnector.commands.responses.BreakpointStatusResponse;
import com.intellij.firefoxConnector.commands.responses.FirefoxResponseHandler;
import com.intellij.firefoxConnector.commands.responses.LineBreakpointReachedResponse;
import com.intellij.icons.AllIcons;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.jetbrains.javascript.debugger.LineBreakpointManager;
import com.jetbrains.javascript.debugger.Location;
import com.jetbrains.javascript.debugger.SourceInfo;

import gnu.trove.TObjectProcedure;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FirefoxLineBreakpointManager implements LineBreakpointManager {
  private final FirefoxBreakpointHandlerImpl<XLineBreakpoint<?>, LineBreakpointReachedResponse> impl;

  public FirefoxLineBreakpointManager(FirefoxDebugProcess debugProcess) {
    impl = new FirefoxBreakpointHandlerImpl<XLineBreakpoint<?>, LineBreakpointReachedResponse>(debugProcess) {
      @Nullable
      @Override
      protected SourceInfo getSourceInfo(XBreakpoint<?> breakpoint, LineBreakpointReachedResponse response) {
        // The hit position comes from the breakpoint's own source position, not from the response,
        // and the script info argument is null.
        return SourceInfo.create(null, breakpoint.getSourcePosition(), -1);
      }
    };
    debugProcess.getConnection().registerHandler(BreakpointStatusResponse.class, new BreakpointResponseHandler());
    debugProcess.getConnection().registerHandler(LineBreakpointReachedResponse.class, impl);
  }

  @Override
  public void doRegisterBreakpoint(@NotNull XLineBreakpoint<?> breakpoint, boolean onlySourceMappedBreakpoints) {
    // No command is sent here and no id is assigned yet; the debug process only records the
    // request.
    impl.debugProcess.setBreakpointRequested(breakpoint, onlySourceMappedBreakpoints);
  }

  @Override
  public void doUnregisterBreakpoint(XLineBreakpoint<?> breakpoint, boolean temporary) {
    int breakpointId = impl.removeBreakpoint(breakpoint);
    if (breakpointId != -1) {
      impl.debugProcess.getConnection().sendCommand(Commands.clearBreakpoint(breakpointId, false));
    }
  }

  @Override
  public void setBreakpoint(@NotNull XLineBreakpoint<?> breakpoint, @NotNull Location location) {
    int breakpointId = impl.putBreakpoint(breakpoint);
    // The id from putBreakpoint is what later status responses are looked up by. It must be in the
    // map before the command goes out, or an early reply would not find its breakpoint.
    impl.debugProcess.getConnection().sendCommand(Commands.setBreakpoint(location.getUrl().toExternalForm(), location.getLine(), breakpointId, breakpoint.getCondition(), breakpoint.getLogExpression()));
  }

  @Override
  public void updateAllBreakpoints() {
    // Each breakpoint in the map is cleared as a temporary removal, then re-requested with
    // onlySourceMappedBreakpoints false. Returning true keeps the Trove iteration going.
    impl.idToBreakpoint.forEachValue(new TObjectProcedure<XLineBreakpoint<?>>() {
      @Override
      public boolean execute(XLineBreakpoint<?> breakpoint) {
        doUnregisterBreakpoint(breakpoint, true);
        doRegisterBreakpoint(breakpoint, false);
        return true;
      }
    });
  }

  @Override
  public void runToPosition(@NotNull XSourcePosition position) {
    impl.debugProcess.getConnection().sendCommand(Commands.runToPosition(impl.debugProcess.getFinder().getRemoteUrl(position.getFile()).toExternalForm(), position.getLine()));
  }

  private class BreakpointResponseHandler extends FirefoxResponseHandler<BreakpointStatusResponse> {
    @Override
    public void processResponse(BreakpointStatusResponse response) {
      // A status for an id no longer in the map, such as one already unregistered, is ignored.
      XLineBreakpoint<?> breakpoint = impl.idToBreakpoint.get(response.getBreakpointId());
      if (breakpoint != null) {
        if (response.isOk()) {
          impl.debugProcess.getSession().updateBreakpointPresentation(breakpoint, AllIcons.Debugger.Db_verified_breakpoint, null);
        }
        else {
          // A failed status shows the invalid icon with the status text as its message; a success
          // shows the verified icon with no message.
          impl.debugProcess.getSession().updateBreakpointPresentation(breakpoint, AllIcons.Debugger.Db_invalid_breakpoint, response.getStatus());
        }
      }
    }
  }
}
