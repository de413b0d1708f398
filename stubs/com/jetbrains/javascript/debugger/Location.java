// Stands in for the IDE's API.
package com.jetbrains.javascript.debugger;

import com.intellij.util.Url;

public class Location {
  private final Url myUrl;
  private final int myLine;

  public Location(Url url, int line) {
    myUrl = url;
    myLine = line;
  }

  public Url getUrl() {
    return myUrl;
  }

  public int getLine() {
    return myLine;
  }
}
