/*
 * Represents one frame of a paused Firefox call stack, identified by its index in the stack and
 * the tag of its script. Protocol commands address the frame by that index. computeChildren
 * requests the frame's values and hands them to a CollectValuesHandler that fills the tree node.
 * createEvaluateCommand, used by FirefoxEvaluator, targets the same index together with the remote
 * URL and line of the frame's source position.
 */
package com.intellij.firefoxConnector.debugger.frame;

import com.intellij.firefoxConnector.commands.Commands;
import com.intellij.firefoxConnector.commands.FirefoxCommand;
import com.intellij.firefoxConnector.commands.responses.StackFrameInfoResponseBase;
import com.intellij.firefoxConnector.commands.responses.ValueInfoResponse;
import com.intellij.firefoxConnector.debugger.FirefoxDebugProcess;
import com.intellij.firefoxConnector.debugger.values.CollectValuesHandler;
import com.intellij.javascript.debugger.impl.JavaScriptStackFrame;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.jetbrains.javascript.debugger.SourceInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FirefoxStackFrame extends JavaScriptStackFrame<FirefoxEvaluator> {
  private final int myFrameIndex;
  private final long myScriptTag;
  private final FirefoxDebugProcess myDebugProcess;

  public FirefoxStackFrame(FirefoxDebugProcess debugProcess, @Nullable SourceInfo sourceInfo, int frameIndex, long scriptTag) {
    super(sourceInfo);
    myDebugProcess = debugProcess;
    myFrameIndex = frameIndex;
    myScriptTag = scriptTag;
  }

  @Override
  protected FirefoxEvaluator createEvaluator() {
    return new FirefoxEvaluator(this);
  }

  public int getFrameIndex() {
    return myFrameIndex;
  }

  public FirefoxDebugProcess getDebugProcess() {
    return myDebugProcess;
  }

  @Override
  public Object getEqualityObject() {
    // The equality object is the script tag alone, so the frame index and source info take no
    // part.
    return myScriptTag;
  }

  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    myDebugProcess.getConnection().sendCommand(Commands.computeFrameValues(myFrameIndex), new CollectValuesHandler(node, "", this, false));
  }

  public static FirefoxStackFrame createTopFrame(FirefoxDebugProcess debugProcess, @Nullable SourceInfo sourceInfo, StackFrameInfoResponseBase response) {
    // The top frame is always at index 0 and takes its script tag from the response.
    return new FirefoxStackFrame(debugProcess, sourceInfo, 0, response.getScriptTag());
  }

  public FirefoxCommand<ValueInfoResponse> createEvaluateCommand(String expression) {
    XSourcePosition sourcePosition = getSourcePosition();
    String remoteUrl;
    int line;
    if (sourcePosition == null) {
      remoteUrl = "";
      line = 0;
    }
    else {
      remoteUrl = myDebugProcess.getFinder().getRemoteUrl(sourcePosition.getFile()).toExternalForm();
      line = sourcePosition.getLine();
    }
    return Commands.evaluate(expression, remoteUrl, line, getFrameIndex());
  }
}
