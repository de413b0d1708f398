// Stands in for the IDE's API.
package com.intellij.xdebugger.frame.presentation;

public interface XValuePresentation {
  String renderValue();
}
