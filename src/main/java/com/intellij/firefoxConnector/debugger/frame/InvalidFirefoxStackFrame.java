/*
 * Stack frame with no source info, displayed only as its URL and line in error style.
 */
package com.intellij.firefoxConnector.debugger.frame;

import com.intellij.firefoxConnector.debugger.FirefoxDebugProcess;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.Urls;

public class InvalidFirefoxStackFrame extends FirefoxStackFrame {
  private final String url;
  private final int myLine;

  public InvalidFirefoxStackFrame(FirefoxDebugProcess debugProcess, String url, int line, int frameIndex, long scriptTag) {
    super(debugProcess, null, frameIndex, scriptTag);

    this.url = Urls.newFromEncoded(url).trimParameters().toDecodedForm();
    myLine = line;
  }

  @Override
  protected void customizeInvalidFramePresentation(ColoredTextContainer component) {
    component.append(url + ':' + myLine, SimpleTextAttributes.ERROR_ATTRIBUTES);
  }
}
