/*
 * Callback for a message the browser sends unasked, parsed into R.
 */
package com.intellij.firefoxConnector.commands.responses;

public abstract class FirefoxResponseHandler<R> {
  public abstract void processResponse(R response);
}
