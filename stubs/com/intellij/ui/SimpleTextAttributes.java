// Stands in for the IDE's API.
package com.intellij.ui;

public class SimpleTextAttributes {
  public static final SimpleTextAttributes ERROR_ATTRIBUTES = new SimpleTextAttributes();
}
