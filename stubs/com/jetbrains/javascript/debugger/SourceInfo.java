// Stands in for the IDE's API.
package com.jetbrains.javascript.debugger;

import com.intellij.xdebugger.XSourcePosition;

public class SourceInfo {
  private final XSourcePosition myPosition;

  private SourceInfo(XSourcePosition position) {
    myPosition = position;
  }

  public static SourceInfo create(String functionName, XSourcePosition position, int column) {
    return new SourceInfo(position);
  }

  public XSourcePosition getPosition() {
    return myPosition;
  }
}
