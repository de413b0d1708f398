// Stands in for the IDE's API.
package com.jetbrains.javascript.debugger.sourcemap;

public class SourceMap {
}
