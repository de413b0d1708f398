// Stands in for the IDE's API.
package com.intellij.xdebugger.frame.presentation;

public class XValuePresentation {
  private final String myValue;

  protected XValuePresentation(String value) {
    myValue = value;
  }

  public String renderValue() {
    return myValue;
  }
}
