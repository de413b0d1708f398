package com.intellij.firefoxConnector.commands.responses;

import com.intellij.javascript.debugger.values.JSValueType;

import org.jetbrains.annotations.NotNull;

public class ValueInfoResponse {
  private int valueId;
  private String name;
  private JSValueType valueType;
  private String stringValue = "";
  private String className;
  private Integer marker;

  public int getValueId() {
    return valueId;
  }

  public String getName() {
    return name;
  }

  public JSValueType getValueType() {
    return valueType;
  }

  @NotNull
  public String getStringValue() {
    return stringValue;
  }

  public String getClassName() {
    return className;
  }

  public Integer getMarker() {
    return marker;
  }
}
