package com.intellij.firefoxConnector.commands.responses;

public class ScriptLoadedResponse {
  private long tag;
  private String url;
  private int line;
  private int column;
  private int endLine;
  private String functionName;

  public long getTag() {
    return tag;
  }

  public String getUrl() {
    return url;
  }

  public int getLine() {
    return line;
  }

  public int getColumn() {
    return column;
  }

  public int getEndLine() {
    return endLine;
  }

  public String getFunctionName() {
    return functionName;
  }
}
