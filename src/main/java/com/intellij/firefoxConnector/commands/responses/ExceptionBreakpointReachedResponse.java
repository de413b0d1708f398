/*
 * Stop message for an exception breakpoint; all fields are inherited.
 */
package com.intellij.firefoxConnector.commands.responses;

public class ExceptionBreakpointReachedResponse extends StackFrameInfoResponseBase {
}
