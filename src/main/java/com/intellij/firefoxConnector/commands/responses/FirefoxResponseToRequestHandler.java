/*
 * Receives the parsed reply to one command, or its error text.
 */
package com.intellij.firefoxConnector.commands.responses;

import org.jetbrains.annotations.NotNull;

public interface FirefoxResponseToRequestHandler<R> {
  void onSuccess(@NotNull R response);

  void onError(String error);
}
