// Stands in for the IDE's API.
package com.intellij.xdebugger.frame;

import com.intellij.javascript.debugger.values.JSValue;

import java.util.List;

public interface XCompositeNode {
  void addChildren(List<? extends JSValue> children, boolean last);

  void setErrorMessage(String errorMessage);
}
