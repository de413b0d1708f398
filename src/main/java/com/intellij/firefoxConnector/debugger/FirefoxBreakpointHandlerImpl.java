/*
 * Shared base of the breakpoint handlers: it gives each breakpoint it tracks an id and turns a
 * stop message into a top stack frame reported to the session. A stop whose id belongs to a
 * tracked breakpoint is resolved by the subclass's getSourceInfo and reported as
 * breakpointReached; any other id is resolved through the process's script table and reported as
 * positionReached.
 */
package com.intellij.firefoxConnector.debugger;

import com.intellij.firefoxConnector.commands.responses.*;
import com.intellij.firefoxConnector.debugger.frame.*;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.jetbrains.javascript.debugger.SourceInfo;

import gnu.trove.TIntObjectHashMap;

import org.jetbrains.annotations.Nullable;

abstract class FirefoxBreakpointHandlerImpl<B extends XBreakpoint<?>, R extends StackFrameInfoResponseBase> extends FirefoxResponseHandler<R> {
  final FirefoxDebugProcess debugProcess;
  final TIntObjectHashMap<B> idToBreakpoint = new TIntObjectHashMap<B>();
  private int myLastId;

  FirefoxBreakpointHandlerImpl(FirefoxDebugProcess debugProcess) {
    this.debugProcess = debugProcess;
  }

  @Nullable
  protected abstract SourceInfo getSourceInfo(XBreakpoint<?> breakpoint, R response);

  int putBreakpoint(B breakpoint) {
    // Ids start at 1 and are never reused, so a stop carrying id 0 matches nothing; the same
    // breakpoint put twice gets two ids.
    int breakpointId = ++myLastId;
    idToBreakpoint.put(breakpointId, breakpoint);
    return breakpointId;
  }

  int removeBreakpoint(B breakpoint) {
    // Scans all ids comparing by identity, removes only the first match, and returns -1 for a
    // breakpoint that is not tracked.
    for (int breakpointId : idToBreakpoint.keys()) {
      if (idToBreakpoint.get(breakpointId) == breakpoint) {
        idToBreakpoint.remove(breakpointId);
        return breakpointId;
      }
    }
    return -1;
  }

  // a stop of no tracked breakpoint ends a run to position
  @Override
  public void processResponse(R response) {
    B breakpoint = idToBreakpoint.get(response.getBreakpointId());
    SourceInfo sourceInfo = breakpoint == null
                            ? debugProcess.getSourceInfo(response.getScriptTag(), response.getFunctionName(), response.getLine(), -1)
                            : getSourceInfo(breakpoint, response);
    // Without a source, the frame is built from the message's URL and line, with column 0.
    FirefoxStackFrame topFrame = sourceInfo == null
                                 ? new InvalidFirefoxStackFrame(debugProcess, response.getUrl(), response.getLine(), 0, response.getScriptTag())
                                 : FirefoxStackFrame.createTopFrame(debugProcess, sourceInfo, response);
    if (breakpoint == null) {
      debugProcess.getSession().positionReached(topFrame);
    }
    else {
      debugProcess.getSession().breakpointReached(breakpoint, topFrame);
    }
  }
}
