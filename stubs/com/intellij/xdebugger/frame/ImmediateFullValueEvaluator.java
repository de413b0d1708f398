// Stands in for the IDE's API.
package com.intellij.xdebugger.frame;

public record ImmediateFullValueEvaluator(String getFullValue) {
}
