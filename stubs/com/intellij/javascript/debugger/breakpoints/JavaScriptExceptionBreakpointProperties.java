// Stands in for the IDE's API.
package com.intellij.javascript.debugger.breakpoints;

public record JavaScriptExceptionBreakpointProperties(String getExceptionName) {
}
