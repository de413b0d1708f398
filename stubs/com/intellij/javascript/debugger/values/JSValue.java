// Stands in for the IDE's API.
package com.intellij.javascript.debugger.values;

import com.intellij.xdebugger.frame.*;

import javax.swing.Icon;

public abstract class JSValue {
  protected JSValue(String name) {
  }

  protected Icon getIcon() {
    return null;
  }

  public void computeSourcePosition(XNavigatable navigatable) {
  }

  public abstract void computePresentation(XValueNode node, XValuePlace place);

  public abstract void computeChildren(XCompositeNode node);

  public abstract XValueModifier getModifier();

  public abstract String getEvaluationExpression();

  public abstract JSValueType getValueType();

  public abstract boolean isPrimitive();

  public abstract void markValue(int marker);

  public abstract void unmarkValue(int marker);
}
