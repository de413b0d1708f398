// Stands in for the IDE's API.
package com.intellij.util;

public class Urls {
  public static Url newUri(String scheme, String path) {
    return new Url(scheme + ':' + path);
  }

  /**
   * Never returns null in this stub, unlike the IDE's, which gives null for an empty or unparsable
   * string.
   */
  public static Url parseEncoded(String url) {
    return new Url(url);
  }

  public static Url newFromEncoded(String url) {
    return new Url(url);
  }
}
