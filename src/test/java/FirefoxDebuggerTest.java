import com.intellij.firefoxConnector.debugger.*;
import com.intellij.firefoxConnector.debugger.values.FirefoxJavaScriptValue;
import com.intellij.javascript.debugger.breakpoints.JavaScriptExceptionBreakpointProperties;
import com.intellij.javascript.debugger.values.*;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.*;
import com.intellij.xdebugger.frame.*;
import firefox.FirefoxStandIn;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import java.io.*;
import java.net.ServerSocket;
import java.nio.file.*;
import java.util.List;
import java.util.concurrent.*;

import static org.junit.Assert.*;

public class FirefoxDebuggerTest {
  @Rule
  public TemporaryFolder myFolder = new TemporaryFolder();
  private final BlockingQueue<String> myLines = new LinkedBlockingQueue<String>();
  private File myPage;
  private FirefoxStandIn myBrowser;
  private DebuggerExample myExample;

  /**
   * Runs example/page.js in the browser stand-in under the example, stopped at the line if one is given.
   */
  private void start(int line) throws Exception {
    myPage = myFolder.newFile("page.js");
    Files.copy(Paths.get("example/page.js"), myPage.toPath(), StandardCopyOption.REPLACE_EXISTING);
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    myBrowser = new FirefoxStandIn(port, myPage.getPath());
    myExample = new DebuggerExample("localhost", port, myPage.getPath(), new PrintStream(new OutputStream() {
      private final StringBuilder myLine = new StringBuilder();

      @Override
      public void write(int b) {
        if (b != '\n') {
          myLine.append((char)b);
        }
        else {
          myLines.add(myLine.toString());
          myLine.setLength(0);
        }
      }
    }, true));
    if (line > 0) {
      reload(line);
      assertEquals("breakpoint reached at page.js:" + line, next("breakpoint"));
    }
  }

  private void reload(int line) throws Exception {
    myExample.addBreakpoint(line, null);
    next("line " + line);
    myBrowser.reload();
  }

  /**
   * The next line printed that starts so.
   */
  private String next(String prefix) throws Exception {
    for (String line = myLines.poll(9, TimeUnit.SECONDS); line != null; line = myLines.poll(9, TimeUnit.SECONDS)) {
      if (line.startsWith(prefix)) {
        return line;
      }
    }
    return null;
  }

  private FirefoxJavaScriptValue child(JSValue parent, String name) throws Exception {
    final BlockingQueue<List<? extends JSValue>> children = new LinkedBlockingQueue<List<? extends JSValue>>();
    XCompositeNode node = new XCompositeNode() {
      @Override
      public void addChildren(List<? extends JSValue> values, boolean last) {
        children.add(values);
      }

      @Override
      public void setErrorMessage(String errorMessage) {
      }
    };
    if (parent == null) {
      myExample.myFrame.computeChildren(node);
    }
    else {
      parent.computeChildren(node);
    }
    for (JSValue child : children.poll(9, TimeUnit.SECONDS)) {
      if (child.getName().equals(name)) {
        return (FirefoxJavaScriptValue)child;
      }
    }
    return null;
  }

  @Test
  public void breakpointShowsItsStatus() throws Exception {
    start(0);
    // the status of a breakpoint removed before it comes is dropped
    myExample.myProcess.getLineBreakpointManager().doUnregisterBreakpoint(myExample.addBreakpoint(2, null), false);
    myExample.addBreakpoint(3, null);
    myExample.addBreakpoint(4, null);
    assertEquals("line 3: verified", next("line"));
    assertEquals("line 4: invalid, No code at line 4", next("line"));
  }

  @Test
  public void breakpointStopsWhereItsConditionHolds() throws Exception {
    start(0);
    myExample.addBreakpoint(3, "width == 2");
    reload(9);
    assertEquals("breakpoint reached at page.js:3", next("breakpoint"));
    assertEquals("  width = 2", next("  width"));
  }

  @Test
  public void removedBreakpointNoLongerStops() throws Exception {
    start(0);
    myExample.myProcess.getLineBreakpointManager().doUnregisterBreakpoint(myExample.addBreakpoint(3, null), false);
    // one never set sends nothing
    myExample.myProcess.getLineBreakpointManager().doUnregisterBreakpoint(new XLineBreakpoint<Object>(new XSourcePosition(null, 2), null, null), false);
    reload(8);
    assertEquals("breakpoint reached at page.js:8", next("breakpoint"));
  }

  @Test
  public void updatedBreakpointsAreSetAgain() throws Exception {
    start(0);
    myExample.addBreakpoint(8, null);
    myExample.myProcess.getLineBreakpointManager().updateAllBreakpoints();
    assertEquals("line 8: verified", next("line"));
    reload(8);
    assertEquals("breakpoint reached at page.js:8", next("breakpoint"));
  }

  @Test
  public void runsToPosition() throws Exception {
    start(8);
    myExample.run("3");
    assertEquals("position reached at page.js:3", next("position"));
  }

  @Test
  public void exceptionBreakpointStopsAtMatchingThrow() throws Exception {
    start(0);
    FirefoxExceptionBreakpointHandler handler = (FirefoxExceptionBreakpointHandler)myExample.myProcess.getBreakpointHandlers()[0];
    XBreakpoint<JavaScriptExceptionBreakpointProperties> any =
      new XBreakpoint<JavaScriptExceptionBreakpointProperties>(new JavaScriptExceptionBreakpointProperties(""), null);
    handler.registerBreakpoint(any);
    handler.registerBreakpoint(new XBreakpoint<JavaScriptExceptionBreakpointProperties>(new JavaScriptExceptionBreakpointProperties("TypeError"), null));
    handler.unregisterBreakpoint(any, false);
    reload(4);
    assertEquals("breakpoint reached at page.js:11", next("breakpoint"));
    // without a local file the frame shows the script's URL
    Files.delete(myPage.toPath());
    myExample.run("99");
    myBrowser.reload();
    assertEquals("breakpoint reached at " + myPage.toURI() + ":10", next("breakpoint"));
  }

  @Test
  public void frameShowsItsVariables() throws Exception {
    start(3);
    assertEquals("  width = 1", next("  width"));
    assertEquals("  box = [object Object] [+]", next("  box"));
  }

  @Test
  public void evaluatesInStoppedFrame() throws Exception {
    start(11);
    myExample.run("total + ' ' + element");
    assertEquals("  total + ' ' + element = \"12 [object Object]\"", next("  total +"));
    myExample.run("missing.x");
    assertEquals("ReferenceError: \"missing\" is not defined.", next("Ref"));
    myExample.run("99");
    myExample.run("width");
    assertEquals("The page is not stopped", next("The"));
  }

  @Test
  public void longValueIsCutWithFullValueOnDemand() throws Exception {
    start(3);
    myExample.run("new Array(30).join('abcd')");
    assertEquals("  full value: " + "abcd".repeat(29), next("  full"));
    assertEquals("  new Array(30).join('abcd') = \"" + "abcd".repeat(25) + "\"", next("  new"));
  }

  @Test
  public void childrenHaveTheirExpressions() throws Exception {
    start(3);
    FirefoxJavaScriptValue list = child(child(null, "box"), "list");
    assertEquals("box.list", list.getEvaluationExpression());
    assertEquals("box.list[1]", child(list, "1").getEvaluationExpression());
  }

  @Test
  public void setsValue() throws Exception {
    start(3);
    FirefoxJavaScriptValue box = child(null, "box");
    assertNull(box.getModifier().getInitialValueEditorText());
    assertEquals("\"box\"", child(box, "label").getModifier().getInitialValueEditorText());
    XValueModifier width = child(null, "width").getModifier();
    assertEquals("1", width.getInitialValueEditorText());
    width.setValue("5", new XValueModifier.XModificationCallback() {
      @Override
      public void valueModified() {
        myExample.run("width");
      }

      @Override
      public void errorOccurred(String errorMessage) {
      }
    });
    assertNotNull(next("  width = 5"));
    assertNull(new FirefoxJavaScriptValue(0, "x", JSValueType.PRIMITIVE, "1", null, null, null, null).getModifier());
  }

  @Test
  public void marksValue() throws Exception {
    start(3);
    child(null, "box").markValue(7);
    assertEquals(Integer.valueOf(7), child(null, "box").getMarker());
    child(null, "box").unmarkValue(7);
    assertNull(child(null, "box").getMarker());
  }

  @Test
  public void keepsReportedScripts() throws Exception {
    start(3);
    assertEquals(myPage.getPath(), myExample.myProcess.getSourceInfo(2, "area", 2, -1).getPosition().getFile().getPath());
    assertNull(myExample.myProcess.getSourceInfo(9, null, 2, -1));
    assertEquals("vm:42", new LongIdScriptInfo(42, "", 0, 0, 0, null).getUrl().toExternalForm());
  }

  @Test
  public void tellsDomValues() throws Exception {
    start(8);
    assertTrue(child(null, "element").isDomPropertiesValue());
    assertFalse(child(null, "total").isDomPropertiesValue());
  }
}
