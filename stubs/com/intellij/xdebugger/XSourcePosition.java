// Stands in for the IDE's API.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;

public class XSourcePosition {
  private final VirtualFile myFile;
  private final int myLine;

  public XSourcePosition(VirtualFile file, int line) {
    myFile = file;
    myLine = line;
  }

  public VirtualFile getFile() {
    return myFile;
  }

  public int getLine() {
    return myLine;
  }
}
