/*
 * Immutable holder for a script's URL, optional function name, start line and column, end line and
 * optional source map. Each value is returned unchanged through the ScriptInfo getters. Extending
 * UserDataHolderBase lets callers attach extra keyed data to an instance.
 */
package com.intellij.firefoxConnector.debugger;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.Url;
import com.jetbrains.javascript.debugger.scripts.ScriptInfo;
import com.jetbrains.javascript.debugger.sourcemap.SourceMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ScriptInfoImpl extends UserDataHolderBase implements ScriptInfo {
  private final String functionName;
  private final int startLine;
  private final int endLine;
  private final SourceMap sourceMap;
  private final Url url;
  private final int startColumn;

  /**
   * No argument is checked, so although getUrl is marked NotNull, the caller must supply a
   * non-null url.
   */
  public ScriptInfoImpl(Url url, @Nullable String functionName, int startLine, int startColumn, int endLine, @Nullable SourceMap sourceMap) {
    this.url = url;
    this.functionName = functionName;
    this.startLine = startLine;
    this.startColumn = startColumn;
    this.endLine = endLine;
    this.sourceMap = sourceMap;
  }

  @NotNull
  @Override
  public Url getUrl() {
    return url;
  }

  @Override
  public SourceMap getSourceMap() {
    return sourceMap;
  }

  @Nullable
  @Override
  public String getFunctionName() {
    return functionName;
  }

  @Override
  public int getLine() {
    return startLine;
  }

  @Override
  public int getEndLine() {
    return endLine;
  }

  @Override
  public int getColumn() {
    return startColumn;
  }
}
