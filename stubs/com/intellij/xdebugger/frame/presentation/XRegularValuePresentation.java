// Stands in for the IDE's API.
package com.intellij.xdebugger.frame.presentation;

public class XRegularValuePresentation extends XValuePresentation {
  public XRegularValuePresentation(String value, String type) {
    super(value);
  }
}
