// Stands in for the IDE's API.
package com.intellij.javascript.debugger.breakpoints;

public class JavaScriptExceptionBreakpointProperties {
  private final String myExceptionName;

  public JavaScriptExceptionBreakpointProperties(String exceptionName) {
    myExceptionName = exceptionName;
  }

  public String getExceptionName() {
    return myExceptionName;
  }
}
