/*
 * Script info whose equality and hashing use only its numeric id; an empty or null URL becomes a
 * vm URI built from the id.
 */
package com.intellij.firefoxConnector.debugger;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Urls;

public final class LongIdScriptInfo extends ScriptInfoImpl {
  private final long id;

  public LongIdScriptInfo(long id, String url, int line, int column, int endLine, String functionName) {
    super(StringUtil.isEmpty(url) ? Urls.newUri("vm", Long.toString(id)) : Urls.parseEncoded(url), functionName, line, column, endLine, null);
    this.id = id;
  }

  @Override
  public int hashCode() {
    // Ids of Integer.MAX_VALUE or more all hash to Integer.MAX_VALUE, e.g. 3000000000; smaller ids
    // keep their int value.
    return id < Integer.MAX_VALUE ? (int)id : Integer.MAX_VALUE;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof LongIdScriptInfo && ((LongIdScriptInfo)obj).id == id;
  }
}
