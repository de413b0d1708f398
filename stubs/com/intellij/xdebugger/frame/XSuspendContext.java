// Stands in for the IDE's API.
package com.intellij.xdebugger.frame;

import com.intellij.javascript.debugger.impl.JavaScriptStackFrame;

public record XSuspendContext(JavaScriptStackFrame<?> getTopFrame) {
}
