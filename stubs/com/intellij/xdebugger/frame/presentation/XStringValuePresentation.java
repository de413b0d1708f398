// Stands in for the IDE's API.
package com.intellij.xdebugger.frame.presentation;

public class XStringValuePresentation extends XValuePresentation {
  public XStringValuePresentation(String value) {
    super('"' + value + '"');
  }
}
