// Stands in for the IDE's API.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.frame.presentation.XValuePresentation;

import javax.swing.Icon;

public interface XValueNode {
  void setPresentation(Icon icon, XValuePresentation presentation, boolean hasChildren);

  void setFullValueEvaluator(ImmediateFullValueEvaluator fullValueEvaluator);
}
