package com.intellij.firefoxConnector.commands.responses;

import lombok.Getter;

/**
 * What the browser sends for each script and function it compiles.
 */
@Getter
public class ScriptLoadedResponse {
  private long tag;
  private String url;
  private int line;
  private int column;
  private int endLine;
  private String functionName;
}
