// Stands in for the IDE's API.
package com.jetbrains.javascript.debugger;

import com.intellij.util.Url;

public record Location(Url getUrl, int getLine) {
}
