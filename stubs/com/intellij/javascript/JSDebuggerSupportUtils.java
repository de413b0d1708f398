// Stands in for the IDE's API.
package com.intellij.javascript;

import com.intellij.util.Function;

public class JSDebuggerSupportUtils {
  public static final Function<String, String> STRING_VALUE_QUOTER = new Function<String, String>() {
    @Override
    public String fun(String s) {
      return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + '"';
    }
  };
}
