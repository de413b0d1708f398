// Stands in for the IDE's API.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;

public record XSourcePosition(VirtualFile getFile, int getLine) {
}
