package com.intellij.firefoxConnector.commands.responses;

import lombok.Getter;

/**
 * Where the browser stopped, and the id of the breakpoint that stopped it.
 */
@Getter
public class StackFrameInfoResponseBase {
  private long scriptTag;
  private String functionName;
  private int line;
  private String url;
  private int breakpointId;
}
