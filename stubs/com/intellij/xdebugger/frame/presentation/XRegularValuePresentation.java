// Stands in for the IDE's API.
package com.intellij.xdebugger.frame.presentation;

public record XRegularValuePresentation(String renderValue, String type) implements XValuePresentation {
}
