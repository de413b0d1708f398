// Stands in for the IDE's API.
package com.intellij.xdebugger.frame.presentation;

public record XStringValuePresentation(String value) implements XValuePresentation {
  @Override
  public String renderValue() {
    return '"' + value + '"';
  }
}
