// Stands in for the IDE's API.
package com.intellij.openapi.vfs;

import java.io.File;

public class VirtualFile {
  private final String myPath;

  public VirtualFile(String path) {
    myPath = path;
  }

  public String getPath() {
    return myPath;
  }

  public String getName() {
    return new File(myPath).getName();
  }
}
