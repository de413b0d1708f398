/*
 * One command to send: its name, reply class and named arguments.
 */
package com.intellij.firefoxConnector.commands;

import java.util.Map;

public record FirefoxCommand<R>(String name, Class<R> responseClass, Map<String, Object> arguments) {
}
