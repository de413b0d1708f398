package com.intellij.firefoxConnector.commands;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirefoxCommand<R> {
  final String name;
  final Class<R> responseClass;
  final Map<String, Object> arguments = new LinkedHashMap<String, Object>();

  FirefoxCommand(String name, Class<R> responseClass, Object... namesAndValues) {
    this.name = name;
    this.responseClass = responseClass;
    for (int i = 0; i < namesAndValues.length; i += 2) {
      arguments.put((String)namesAndValues[i], namesAndValues[i + 1]);
    }
  }
}
