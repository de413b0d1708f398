// Stands in for the IDE's API.
package com.intellij.xdebugger.frame;

import com.intellij.javascript.debugger.impl.JavaScriptStackFrame;

public class XSuspendContext {
  private final JavaScriptStackFrame<?> myTopFrame;

  public XSuspendContext(JavaScriptStackFrame<?> topFrame) {
    myTopFrame = topFrame;
  }

  public JavaScriptStackFrame<?> getTopFrame() {
    return myTopFrame;
  }
}
