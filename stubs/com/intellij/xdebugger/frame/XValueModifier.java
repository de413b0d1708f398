// Stands in for the IDE's API.
package com.intellij.xdebugger.frame;

public abstract class XValueModifier {
  public abstract void setValue(String expression, XModificationCallback callback);

  public abstract String getInitialValueEditorText();

  public interface XModificationCallback {
    void valueModified();

    void errorOccurred(String errorMessage);
  }
}
