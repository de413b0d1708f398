/*
 * Evaluates an expression in one Firefox stack frame. evaluate builds the command through the
 * frame's createEvaluateCommand and sends it on the debug process connection. An anonymous
 * response handler then routes the reply to the callback as either a value or an error message.
 */
package com.intellij.firefoxConnector.debugger.frame;

import com.intellij.firefoxConnector.commands.responses.FirefoxResponseToRequestHandler;
import com.intellij.firefoxConnector.commands.responses.ValueInfoResponse;
import com.intellij.firefoxConnector.debugger.values.FirefoxJavaScriptValue;
import com.intellij.javascript.debugger.impl.JSDebuggerEvaluator;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FirefoxEvaluator extends JSDebuggerEvaluator {
  private static final String ERROR_CLASS = "Error";
  private final FirefoxStackFrame myStackFrame;

  public FirefoxEvaluator(FirefoxStackFrame frame) {
    myStackFrame = frame;
  }

  @Override
  public void evaluate(final @NotNull String expression, final @NotNull XDebuggerEvaluator.XEvaluationCallback callback, @Nullable XSourcePosition expressionPosition) {
    FirefoxResponseToRequestHandler<ValueInfoResponse> handler = new FirefoxResponseToRequestHandler<ValueInfoResponse>() {
      @Override
      public void onSuccess(@NotNull ValueInfoResponse response) {
        // a failed evaluation comes back as a value of class Error
        if (ERROR_CLASS.equals(response.getClassName())) {
          callback.errorOccurred(response.getStringValue());
        }
        else {
          callback.evaluated(FirefoxJavaScriptValue.createValue(response, expression, myStackFrame));
        }
      }

      // onError receives failures reported for the request itself and passes the message through
      // unchanged.
      @Override
      public void onError(String error) {
        callback.errorOccurred(error);
      }
    };

    myStackFrame.getDebugProcess().getConnection().sendCommand(myStackFrame.createEvaluateCommand(expression), handler);
  }
}
