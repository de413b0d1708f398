// Stands in for the IDE's API.
package com.jetbrains.javascript.debugger.scripts;

import com.intellij.util.Url;
import com.jetbrains.javascript.debugger.sourcemap.SourceMap;

public interface ScriptInfo {
  Url getUrl();

  SourceMap getSourceMap();

  String getFunctionName();

  int getLine();

  int getEndLine();

  int getColumn();
}
