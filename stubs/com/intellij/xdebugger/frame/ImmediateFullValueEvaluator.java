// Stands in for the IDE's API.
package com.intellij.xdebugger.frame;

public class ImmediateFullValueEvaluator {
  private final String myFullValue;

  public ImmediateFullValueEvaluator(String fullValue) {
    myFullValue = fullValue;
  }

  public String getFullValue() {
    return myFullValue;
  }
}
