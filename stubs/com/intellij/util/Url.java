// Stands in for the IDE's API.
package com.intellij.util;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public record Url(String toExternalForm) {
  public Url trimParameters() {
    return new Url(toExternalForm.split("[?#]", 2)[0]);
  }

  public String toDecodedForm() {
    return URLDecoder.decode(toExternalForm, StandardCharsets.UTF_8);
  }
}
