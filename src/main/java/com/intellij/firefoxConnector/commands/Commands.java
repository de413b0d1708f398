/*
 * Builds the commands sent to the browser: each method fixes the command name and the class its
 * reply is parsed into, and hands its arguments to command() as alternating names and values.
 * Arguments go out exactly as passed; no method checks or converts lines or ids.
 */
package com.intellij.firefoxConnector.commands;

import com.intellij.firefoxConnector.commands.responses.ValueInfoResponse;

import java.util.*;

public class Commands {
  public static FirefoxCommand<Void> setBreakpoint(String url, int line, int breakpointId, String condition, String logExpression) {
    return command("setBreakpoint", Void.class, "url", url, "line", line, "breakpointId", breakpointId, "condition", condition, "logExpression", logExpression);
  }

  public static FirefoxCommand<Void> clearBreakpoint(int breakpointId, boolean isException) {
    return command("clearBreakpoint", Void.class, "breakpointId", breakpointId, "isException", isException);
  }

  public static FirefoxCommand<Void> setExceptionBreakpoint(int breakpointId, String exceptionName) {
    return command("setExceptionBreakpoint", Void.class, "breakpointId", breakpointId, "exceptionName", exceptionName);
  }

  public static FirefoxCommand<Void> runToPosition(String url, int line) {
    return command("runToPosition", Void.class, "url", url, "line", line);
  }

  public static FirefoxCommand<ValueInfoResponse> evaluate(String expression, String url, int line, int frameIndex) {
    return command("evaluate", ValueInfoResponse.class, "expression", expression, "url", url, "line", line, "frameIndex", frameIndex);
  }

  public static FirefoxCommand<ValueInfoResponse[]> computeFrameValues(int frameIndex) {
    return command("computeFrameValues", ValueInfoResponse[].class, "frameIndex", frameIndex);
  }

  public static FirefoxCommand<ValueInfoResponse[]> computeProperties(int valueId) {
    return command("computeProperties", ValueInfoResponse[].class, "valueId", valueId);
  }

  public static FirefoxCommand<Void> markValue(int valueId, int marker) {
    return command("markValue", Void.class, "valueId", valueId, "marker", marker);
  }

  public static FirefoxCommand<Void> unmarkValue(int marker) {
    return command("unmarkValue", Void.class, "marker", marker);
  }

  private static <R> FirefoxCommand<R> command(String name, Class<R> responseClass, Object... namesAndValues) {
    // Insertion order is kept, so the JSON lists arguments as the method gives them, e.g. url,
    // line, breakpointId, condition, logExpression for setBreakpoint.
    Map<String, Object> arguments = new LinkedHashMap<String, Object>();
    // Pairs are read two at a time: an odd count throws ArrayIndexOutOfBoundsException, a
    // non-String name ClassCastException, and a repeated name keeps the later value.
    for (int i = 0; i < namesAndValues.length; i += 2) {
      arguments.put((String)namesAndValues[i], namesAndValues[i + 1]);
    }
    return new FirefoxCommand<R>(name, responseClass, arguments);
  }
}
