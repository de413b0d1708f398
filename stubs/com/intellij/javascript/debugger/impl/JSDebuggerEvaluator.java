// Stands in for the IDE's API.
package com.intellij.javascript.debugger.impl;

import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;

public abstract class JSDebuggerEvaluator extends XDebuggerEvaluator {
}
