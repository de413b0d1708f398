// Stands in for the IDE's API.
package com.intellij.openapi.util.text;

public class StringUtil {
  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static String notNullize(String s) {
    return s == null ? "" : s;
  }
}
