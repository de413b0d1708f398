/*
 * Owns the browser connection, the line breakpoint manager, the exception breakpoint handler and a
 * table of scripts the browser reports. The constructor opens the connection, registers a handler
 * that records each ScriptLoadedResponse under its tag, then builds both breakpoint components
 * with this process. getSourceInfo maps a script tag back to a local file through that table and
 * FileFinder; setBreakpointRequested goes the other way, turning a file into a file: URL for the
 * line breakpoint manager.
 */
package com.intellij.firefoxConnector.debugger;

import com.intellij.firefoxConnector.commands.FirefoxConnection;
import com.intellij.firefoxConnector.commands.responses.*;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.*;
import com.intellij.xdebugger.*;
import com.intellij.xdebugger.breakpoints.*;
import com.jetbrains.javascript.debugger.*;

import gnu.trove.TLongObjectHashMap;

import org.jetbrains.annotations.Nullable;

import java.io.*;
import java.net.URI;

public class FirefoxDebugProcess extends XDebugProcess {
  private final FirefoxConnection myConnection;
  private final TLongObjectHashMap<LongIdScriptInfo> myScripts = new TLongObjectHashMap<LongIdScriptInfo>();
  private final FirefoxLineBreakpointManager myLineBreakpointManager;
  private final FirefoxExceptionBreakpointHandler myExceptionBreakpointHandler;

  public FirefoxDebugProcess(XDebugSession session, String host, int port) throws IOException {
    super(session);
    myConnection = new FirefoxConnection(host, port);
    myConnection.registerHandler(ScriptLoadedResponse.class, new FirefoxResponseHandler<ScriptLoadedResponse>() {
      @Override
      public void processResponse(ScriptLoadedResponse response) {
        // A later report with the same tag replaces the earlier entry.
        myScripts.put(response.getTag(), new LongIdScriptInfo(response.getTag(), response.getUrl(), response.getLine(), response.getColumn(),
                                                              response.getEndLine(), response.getFunctionName()));
      }
    });
    myLineBreakpointManager = new FirefoxLineBreakpointManager(this);
    myExceptionBreakpointHandler = new FirefoxExceptionBreakpointHandler(this);
  }

  public FirefoxConnection getConnection() {
    return myConnection;
  }

  public FileFinder getFinder() {
    return new FileFinder();
  }

  public FirefoxLineBreakpointManager getLineBreakpointManager() {
    return myLineBreakpointManager;
  }

  @Override
  public XBreakpointHandler<?>[] getBreakpointHandlers() {
    // Line breakpoints go through getLineBreakpointManager instead, so callers find the exception
    // handler at index 0.
    return new XBreakpointHandler<?>[]{myExceptionBreakpointHandler};
  }

  @Nullable
  public SourceInfo getSourceInfo(long scriptTag, String functionName, int line, int column) {
    LongIdScriptInfo script = myScripts.get(scriptTag);
    VirtualFile file = script == null ? null : getFinder().findFile(script.getUrl());
    // Null when the tag was never reported or its URL has no local file; line and column pass
    // through unchanged.
    return file == null ? null : SourceInfo.create(functionName, new XSourcePosition(file, line), column);
  }

  public void setBreakpointRequested(XLineBreakpoint<?> breakpoint, boolean onlySourceMappedBreakpoints) {
    // nothing here is source-mapped
    if (!onlySourceMappedBreakpoints) {
      XSourcePosition position = breakpoint.getSourcePosition();
      // The file's absolute path becomes a file: URL, e.g. example/page.js becomes file:/<working
      // dir>/example/page.js, paired with the position's 0-based line.
      myLineBreakpointManager.setBreakpoint(breakpoint, new Location(getFinder().getRemoteUrl(position.getFile()), position.getLine()));
    }
  }

  public static class FileFinder {
    public Url getRemoteUrl(VirtualFile file) {
      return Urls.parseEncoded(new File(file.getPath()).getAbsoluteFile().toURI().toString());
    }

    @Nullable
    public VirtualFile findFile(Url url) {
      URI uri = URI.create(url.trimParameters().toExternalForm());
      // Only an existing regular file behind a file: URL resolves; other schemes or a deleted file
      // give null, which makes getSourceInfo return null.
      return "file".equals(uri.getScheme()) && new File(uri).isFile() ? new VirtualFile(new File(uri).getPath()) : null;
    }
  }
}
