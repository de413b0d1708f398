// Stands in for the IDE's API.
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.XSourcePosition;

import lombok.*;

@Getter
@AllArgsConstructor
public class XBreakpoint<P> {
  private final P properties;
  private final XSourcePosition sourcePosition;
}
