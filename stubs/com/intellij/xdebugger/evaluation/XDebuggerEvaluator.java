// Stands in for the IDE's API.
package com.intellij.xdebugger.evaluation;

import com.intellij.javascript.debugger.values.JSValue;
import com.intellij.xdebugger.XSourcePosition;

public abstract class XDebuggerEvaluator {
  public abstract void evaluate(String expression, XEvaluationCallback callback, XSourcePosition expressionPosition);

  public interface XEvaluationCallback {
    void evaluated(JSValue result);

    void errorOccurred(String errorMessage);
  }
}
