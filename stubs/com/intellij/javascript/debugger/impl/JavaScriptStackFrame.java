// Stands in for the IDE's API.
package com.intellij.javascript.debugger.impl;

import com.intellij.ui.ColoredTextContainer;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.jetbrains.javascript.debugger.SourceInfo;

public abstract class JavaScriptStackFrame<E extends JSDebuggerEvaluator> {
  private final SourceInfo mySourceInfo;
  private E myEvaluator;

  protected JavaScriptStackFrame(SourceInfo sourceInfo) {
    mySourceInfo = sourceInfo;
  }

  protected abstract E createEvaluator();

  public abstract Object getEqualityObject();

  public abstract void computeChildren(XCompositeNode node);

  public E getEvaluator() {
    if (myEvaluator == null) {
      myEvaluator = createEvaluator();
    }
    return myEvaluator;
  }

  public XSourcePosition getSourcePosition() {
    return mySourceInfo == null ? null : mySourceInfo.getPosition();
  }

  public void customizePresentation(ColoredTextContainer component) {
    XSourcePosition position = getSourcePosition();
    if (position == null) {
      customizeInvalidFramePresentation(component);
    }
    else {
      component.append(position.getFile().getName() + ':' + (position.getLine() + 1), null);
    }
  }

  protected void customizeInvalidFramePresentation(ColoredTextContainer component) {
  }
}
