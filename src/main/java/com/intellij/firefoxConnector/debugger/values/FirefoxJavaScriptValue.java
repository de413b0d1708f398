/*
 * Shows one JavaScript value reported by the Firefox debugger connection as a node in the IDE's
 * variables tree. Each instance holds the fields of a ValueInfoResponse, keyed by a numeric value
 * id, and turns them into a node presentation. Expanding, marking and editing each send a command
 * through the owning stack frame's debug process connection, using either the value id or the
 * evaluation expression. Children arrive asynchronously through CollectValuesHandler. Edits are
 * applied by evaluating an assignment in the same frame.
 */
package com.intellij.firefoxConnector.debugger.values;

import com.intellij.firefoxConnector.commands.Commands;
import com.intellij.firefoxConnector.commands.responses.FirefoxResponseToRequestHandler;
import com.intellij.firefoxConnector.commands.responses.ValueInfoResponse;
import com.intellij.firefoxConnector.debugger.frame.FirefoxStackFrame;
import com.intellij.javascript.JSDebuggerSupportUtils;
import com.intellij.javascript.debugger.values.JSValue;
import com.intellij.javascript.debugger.values.JSValueType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.xdebugger.frame.ImmediateFullValueEvaluator;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XNavigatable;
import com.intellij.xdebugger.frame.XValueModifier;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XRegularValuePresentation;
import com.intellij.xdebugger.frame.presentation.XStringValuePresentation;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FirefoxJavaScriptValue extends JSValue {
  @NonNls
  private final String myClassName;
  private final FirefoxStackFrame myStackFrame;
  /**
   * Id that the Firefox side uses for this value; it is sent with the computeProperties and
   * markValue requests.
   */
  private final int myValueId;
  private final Integer myMarker;
  private final JSValueType myValueType;
  private final String myStringValue;
  /**
   * Expression that yields this value in the frame; when it is null, getModifier returns null, so
   * the value cannot be edited.
   */
  private final String myEvaluationExpression;
  /**
   * Built on the first getModifier call that has an expression, then reused.
   */
  private XValueModifier myValueModifier;

  public FirefoxJavaScriptValue(int valueId,
                                @NotNull String name,
                                JSValueType valueType,
                                String stringValue,
                                @NonNls String className,
                                String evaluationExpression,
                                FirefoxStackFrame stackFrame,
                                Integer marker) {
    super(name);
    myValueId = valueId;
    myValueType = valueType;
    myStringValue = stringValue;
    myClassName = className;
    myStackFrame = stackFrame;
    myEvaluationExpression = evaluationExpression;
    myMarker = marker;
  }

  @Override
  public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
    String trimmedValue;

    // long values are shown cut to 100 characters, the full text is available on demand
    if (myStringValue.length() > 100) {
      trimmedValue = myStringValue.substring(0, 100);
      node.setFullValueEvaluator(new ImmediateFullValueEvaluator(myStringValue));
    }
    else {
      trimmedValue = myStringValue;
    }
    // Strings get the string presentation; every other type is shown as plain text with no type
    // label.
    final XValuePresentation valuePresentation =
      getValueType() == JSValueType.STRING ? new XStringValuePresentation(trimmedValue) : new XRegularValuePresentation(trimmedValue, null);
    // Only objects, arrays and functions get an expand arrow.
    node.setPresentation(getIcon(), valuePresentation, myValueType == JSValueType.OBJECT || myValueType == JSValueType.ARRAY || myValueType == JSValueType.FUNCTION);
  }

  public Integer getMarker() {
    return myMarker;
  }

  @Override
  public JSValueType getValueType() {
    return myValueType;
  }

  @Override
  public String getEvaluationExpression() {
    return myEvaluationExpression;
  }

  @Override
  public XValueModifier getModifier() {
    if (myEvaluationExpression == null) {
      return null;
    }
    if (myValueModifier == null) {
      myValueModifier = new XValueModifier() {
        @Override
        public void setValue(@NotNull String expression, @NotNull XModificationCallback callback) {
          // The edit becomes an assignment: expression "obj.x" with input "5" evaluates "obj.x=5"
          // in this frame. Only success or failure is passed back, and the returned value is not
          // used.
          myStackFrame.getDebugProcess().getConnection().sendCommand(myStackFrame.createEvaluateCommand(myEvaluationExpression + "=" + expression), new FirefoxResponseToRequestHandler<ValueInfoResponse>() {
            @Override
            public void onSuccess(@NotNull ValueInfoResponse response) {
              callback.valueModified();
            }

            @Override
            public void onError(String error) {
              callback.errorOccurred(error);
            }
          });
        }

        @Override
        public String getInitialValueEditorText() {
          // String values are prefilled through the shared quoter and primitives as their raw
          // text; objects, arrays and functions get no initial text (null).
          if (myValueType == JSValueType.STRING) {
            return JSDebuggerSupportUtils.STRING_VALUE_QUOTER.fun(myStringValue);
          }
          else if (myValueType == JSValueType.PRIMITIVE) {
            return myStringValue;
          }
          return null;
        }
      };
    }
    return myValueModifier;
  }

  @Override
  public boolean isPrimitive() {
    return myValueType == JSValueType.PRIMITIVE;
  }

  public boolean isDomPropertiesValue() {
    // Only objects whose class name starts with DOM or HTML qualify: "HTMLDivElement" does, while
    // "Object" or a null class name does not.
    return myValueType == JSValueType.OBJECT && myClassName != null && (myClassName.startsWith("DOM") || myClassName.startsWith("HTML"));
  }

  @Override
  public void computeSourcePosition(@NotNull XNavigatable navigatable) {
    super.computeSourcePosition(navigatable);
  }

  @Override
  public void markValue(int marker) {
    // Marking is keyed by this value's id, whereas unmarking sends only the marker number.
    myStackFrame.getDebugProcess().getConnection().sendCommand(Commands.markValue(myValueId, marker));
  }

  @Override
  public void unmarkValue(int marker) {
    myStackFrame.getDebugProcess().getConnection().sendCommand(Commands.unmarkValue(marker));
  }

  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    // Array handling follows either the reported type or the class name "Array", so an
    // OBJECT-typed value with class "Array" is still passed as an array.
    final boolean isArray = myValueType == JSValueType.ARRAY || "Array".equals(myClassName);
    myStackFrame.getDebugProcess().getConnection().sendCommand(Commands.computeProperties(myValueId), new CollectValuesHandler(node, myEvaluationExpression, myStackFrame, isArray));
  }

  public static FirefoxJavaScriptValue createValue(ValueInfoResponse response,
                                                   String evaluationExpression,
                                                   FirefoxStackFrame stackFrame) {
    // A null name from the response becomes an empty string, meeting the @NotNull name parameter;
    // all other fields pass through unchanged.
    return new FirefoxJavaScriptValue(response.getValueId(), StringUtil.notNullize(response.getName()), response.getValueType(), response.getStringValue(), response.getClassName(), evaluationExpression, stackFrame, response.getMarker());
  }
}
