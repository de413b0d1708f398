/*
 * One value the browser reports; absent fields keep defaults: stringValue empty, marker null.
 */
package com.intellij.firefoxConnector.commands.responses;

import com.intellij.javascript.debugger.values.JSValueType;

import lombok.Getter;

@Getter
public class ValueInfoResponse {
  private int valueId;
  private String name;
  private JSValueType valueType;
  private String stringValue = "";
  private String className;
  private Integer marker;
}
