// Stands in for the IDE's API.
package com.intellij.xdebugger.frame;

public enum XValuePlace {
  TREE
}
