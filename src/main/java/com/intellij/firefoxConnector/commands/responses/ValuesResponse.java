package com.intellij.firefoxConnector.commands.responses;

import java.util.List;

public class ValuesResponse {
  private List<ValueInfoResponse> values;

  public List<ValueInfoResponse> getValues() {
    return values;
  }
}
