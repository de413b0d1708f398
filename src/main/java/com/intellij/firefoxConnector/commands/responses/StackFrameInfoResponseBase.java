package com.intellij.firefoxConnector.commands.responses;

public class StackFrameInfoResponseBase {
  private long scriptTag;
  private String functionName;
  private int line;
  private String url;
  private int breakpointId;

  public long getScriptTag() {
    return scriptTag;
  }

  public String getFunctionName() {
    return functionName;
  }

  public int getLine() {
    return line;
  }

  public String getUrl() {
    return url;
  }

  public int getBreakpointId() {
    return breakpointId;
  }
}
