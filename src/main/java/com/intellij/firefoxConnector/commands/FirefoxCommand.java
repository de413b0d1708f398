package com.intellij.firefoxConnector.commands;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One command to the browser: its name, its arguments, and the class its reply is read into.
 */
public class FirefoxCommand<R> {
  private final String myName;
  private final Class<R> myResponseClass;
  private final Map<String, Object> myArguments = new LinkedHashMap<String, Object>();

  public FirefoxCommand(String name, Class<R> responseClass, Object... namesAndValues) {
    myName = name;
    myResponseClass = responseClass;
    for (int i = 0; i < namesAndValues.length; i += 2) {
      myArguments.put((String)namesAndValues[i], namesAndValues[i + 1]);
    }
  }

  public String getName() {
    return myName;
  }

  public Class<R> getResponseClass() {
    return myResponseClass;
  }

  public Map<String, Object> getArguments() {
    return myArguments;
  }
}
