// Stands in for the IDE's API.
package com.intellij.xdebugger.breakpoints;

import org.jetbrains.annotations.NotNull;

public abstract class XBreakpointHandler<B extends XBreakpoint<?>> {
  /**
   * Drops the type class the IDE keeps.
   */
  protected XBreakpointHandler(Class<?> breakpointTypeClass) {
  }

  public abstract void registerBreakpoint(@NotNull B breakpoint);

  public abstract void unregisterBreakpoint(@NotNull B breakpoint, boolean temporary);
}
