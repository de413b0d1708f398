// Stands in for the IDE's API.
package com.intellij.openapi.vfs;

import java.io.File;

public record VirtualFile(String getPath) {
  public String getName() {
    return new File(getPath).getName();
  }
}
