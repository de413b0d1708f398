// Stands in for the IDE's API.
package com.intellij.openapi.util;

public class UserDataHolderBase {
}
