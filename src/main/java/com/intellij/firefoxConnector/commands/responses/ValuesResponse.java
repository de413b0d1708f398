package com.intellij.firefoxConnector.commands.responses;

import java.util.List;

/**
 * The reply of computeFrameValues and computeProperties.
 */
public class ValuesResponse {
  private List<ValueInfoResponse> values;

  public List<ValueInfoResponse> getValues() {
    return values;
  }
}
