// Stands in for the IDE's API.
package com.intellij.util;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class Url {
  private final String myExternalForm;

  Url(String externalForm) {
    myExternalForm = externalForm;
  }

  public String toExternalForm() {
    return myExternalForm;
  }

  public Url trimParameters() {
    int end = myExternalForm.replace('#', '?').indexOf('?');
    return end < 0 ? this : new Url(myExternalForm.substring(0, end));
  }

  public String toDecodedForm() {
    return URLDecoder.decode(myExternalForm.replace("+", "%2B"), StandardCharsets.UTF_8);
  }
}
