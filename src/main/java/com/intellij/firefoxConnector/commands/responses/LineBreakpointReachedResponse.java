/*
 * Stop message for a line breakpoint; all fields are inherited.
 */
package com.intellij.firefoxConnector.commands.responses;

public class LineBreakpointReachedResponse extends StackFrameInfoResponseBase {
}
