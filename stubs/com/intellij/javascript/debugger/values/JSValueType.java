// Stands in for the IDE's API.
package com.intellij.javascript.debugger.values;

public enum JSValueType {
  STRING, PRIMITIVE, ARRAY, FUNCTION, OBJECT
}
