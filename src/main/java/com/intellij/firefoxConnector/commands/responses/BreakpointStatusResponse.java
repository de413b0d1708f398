/*
 * Whether the breakpoint with this id was set, plus status text.
 */
package com.intellij.firefoxConnector.commands.responses;

import lombok.Getter;

@Getter
public class BreakpointStatusResponse {
  private int breakpointId;
  private boolean ok;
  private String status;
}
