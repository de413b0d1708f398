// Stands in for the IDE's API.
package com.jetbrains.javascript.debugger;

import com.intellij.xdebugger.XSourcePosition;

public record SourceInfo(XSourcePosition getPosition) {
  public static SourceInfo create(String functionName, XSourcePosition position, int column) {
    return new SourceInfo(position);
  }
}
