package com.intellij.firefoxConnector.commands;

import com.intellij.firefoxConnector.commands.responses.ValueInfoResponse;
import com.intellij.firefoxConnector.commands.responses.ValuesResponse;

public class Commands {
  public static FirefoxCommand<Void> setBreakpoint(String url, int line, int breakpointId, String condition, String logExpression) {
    return command("setBreakpoint", "url", url, "line", line, "breakpointId", breakpointId, "condition", condition, "logExpression", logExpression);
  }

  public static FirefoxCommand<Void> clearBreakpoint(int breakpointId, boolean isException) {
    return command("clearBreakpoint", "breakpointId", breakpointId, "isException", isException);
  }

  public static FirefoxCommand<Void> setExceptionBreakpoint(int breakpointId, String exceptionName) {
    return command("setExceptionBreakpoint", "breakpointId", breakpointId, "exceptionName", exceptionName);
  }

  public static FirefoxCommand<Void> runToPosition(String url, int line) {
    return command("runToPosition", "url", url, "line", line);
  }

  public static FirefoxCommand<ValueInfoResponse> evaluate(String expression, String url, int line, int frameIndex) {
    return new FirefoxCommand<ValueInfoResponse>("evaluate", ValueInfoResponse.class, "expression", expression, "url", url, "line", line,
                                                 "frameIndex", frameIndex);
  }

  public static FirefoxCommand<ValuesResponse> computeFrameValues(int frameIndex) {
    return new FirefoxCommand<ValuesResponse>("computeFrameValues", ValuesResponse.class, "frameIndex", frameIndex);
  }

  public static FirefoxCommand<ValuesResponse> computeProperties(int valueId) {
    return new FirefoxCommand<ValuesResponse>("computeProperties", ValuesResponse.class, "valueId", valueId);
  }

  public static FirefoxCommand<Void> markValue(int valueId, int marker) {
    return command("markValue", "valueId", valueId, "marker", marker);
  }

  public static FirefoxCommand<Void> unmarkValue(int marker) {
    return command("unmarkValue", "marker", marker);
  }

  private static FirefoxCommand<Void> command(String name, Object... namesAndValues) {
    return new FirefoxCommand<Void>(name, Void.class, namesAndValues);
  }
}
