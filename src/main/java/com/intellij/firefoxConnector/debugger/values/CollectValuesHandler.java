/*
 * Turns an array reply of values into children of one node: each value gets an expression built
 * from the parent's, is wrapped as a FirefoxJavaScriptValue of the given frame, and all are added
 * in one call marked last. An error reply becomes the node's error message.
 */
package com.intellij.firefoxConnector.debugger.values;

import com.intellij.firefoxConnector.commands.responses.*;
import com.intellij.firefoxConnector.debugger.frame.FirefoxStackFrame;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.xdebugger.frame.XCompositeNode;

import org.jetbrains.annotations.NotNull;

import java.util.*;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class CollectValuesHandler implements FirefoxResponseToRequestHandler<ValueInfoResponse[]> {
  private final XCompositeNode myNode;
  private final String myParentExpression;
  private final FirefoxStackFrame myStackFrame;
  private final boolean myIsArray;

  @Override
  public void onSuccess(@NotNull ValueInfoResponse[] response) {
    List<FirefoxJavaScriptValue> values = new ArrayList<FirefoxJavaScriptValue>();
    for (ValueInfoResponse value : response) {
      String expression;
      // A null or empty parent gives the bare name, as for frame variables; an array parent gives
      // e.g. box.list[1]; otherwise e.g. box.list for parent box.
      if (StringUtil.isEmpty(myParentExpression)) {
        expression = value.getName();
      }
      else if (myIsArray) {
        expression = myParentExpression + '[' + value.getName() + ']';
      }
      else {
        expression = myParentExpression + '.' + value.getName();
      }
      values.add(FirefoxJavaScriptValue.createValue(value, expression, myStackFrame));
    }
    myNode.addChildren(values, true);
  }

  @Override
  public void onError(String error) {
    myNode.setErrorMessage(error);
  }
}
