package com.intellij.firefoxConnector.commands.responses;

/**
 * Takes the messages of one type that the browser sends by itself.
 */
public abstract class FirefoxResponseHandler<R> {
  public abstract void processResponse(R response);
}
