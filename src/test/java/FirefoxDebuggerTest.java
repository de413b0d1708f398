/*
 * Runs the debugger end to end: each test starts FirefoxStandIn on a free port, connects a
 * DebuggerExample to it, and checks the example's printed lines through a pipe. start connects and
 * can stop at a first line, reload sets a breakpoint, waits for its status and reloads, expect
 * skips output up to an expected line, and value returns a printed value from myValues. Lines in
 * the tests are 1-based, as printed.
 */
import com.intellij.firefoxConnector.debugger.*;
import com.intellij.firefoxConnector.debugger.values.FirefoxJavaScriptValue;
import com.intellij.javascript.debugger.values.JSValueType;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.*;
import com.intellij.xdebugger.frame.XValueModifier;
import com.jetbrains.javascript.debugger.LineBreakpointManager;
import firefox.FirefoxStandIn;
import org.junit.*;
import org.junit.rules.Timeout;

import java.io.*;
import java.net.ServerSocket;
import java.nio.file.*;

import static org.junit.Assert.*;

// each test runs example/page.js in the browser stand-in under the example, and reads what it prints
public class FirefoxDebuggerTest {
  @Rule
  public Timeout myTimeout = Timeout.seconds(20);
  private String myPage = "example/page.js";
  private BufferedReader myLines;
  private FirefoxStandIn myBrowser;
  private DebuggerExample myExample;
  private LineBreakpointManager myManager;

  private void start(int line) throws Exception {
    int port;
    // Port 0 lets the OS choose a free port; the socket is closed at once so the browser can
    // listen on it.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    myBrowser = new FirefoxStandIn(port, myPage);
    // A 1 MiB buffer (1 << 20 bytes) keeps the example's printing from blocking while the test is
    // not reading.
    PipedInputStream pipe = new PipedInputStream(1 << 20);
    myLines = new BufferedReader(new InputStreamReader(pipe));
    // Autoflush makes each printed line readable from the pipe at once.
    myExample = new DebuggerExample("localhost", port, myPage, new PrintStream(new PipedOutputStream(pipe), true));
    myManager = myExample.myProcess.getLineBreakpointManager();
    if (line > 0) {
      reload(line);
      expect("breakpoint reached at page.js:" + line);
    }
  }

  private void reload(int line) throws Exception {
    myExample.addBreakpoint(line, null);
    // Waiting for the status line first means the breakpoint is set in the browser before the page
    // runs again.
    expect("line " + line);
    myBrowser.reload();
  }

  // reads up to a line that starts so, or times out
  private void expect(String start) throws Exception {
    // Each non-matching line is dropped; a line never printed leaves the test waiting until the
    // 20-second Timeout fails it.
    if (!myLines.readLine().startsWith(start)) {
      expect(start);
    }
  }

  private FirefoxJavaScriptValue value(String expression) throws Exception {
    expect("  " + expression + " =");
    // evaluated() stores the value before printing its line, so once the line is read the map
    // holds it.
    return (FirefoxJavaScriptValue)myExample.myValues.get(expression);
  }

  @Test
  public void breakpointShowsItsStatus() throws Exception {
    start(0);
    // the browser answers once this is done: the status then comes for a removed breakpoint
    synchronized (myBrowser) {
      myManager.doUnregisterBreakpoint(myExample.addBreakpoint(2, null), false);
    }
    myExample.addBreakpoint(3, null);
    myExample.addBreakpoint(4, null);
    expect("line 3: verified");
    expect("line 4: invalid, No code at line 4");
  }

  @Test
  public void breakpointStopsWhereItsConditionHolds() throws Exception {
    start(0);
    // The stop expected is the conditional one, with width printed as 2, though reload(9) adds a
    // second breakpoint.
    myExample.addBreakpoint(3, "width == 2");
    reload(9);
    expect("breakpoint reached at page.js:3");
    expect("  width = 2");
  }

  @Test
  public void removedBreakpointNoLongerStops() throws Exception {
    start(0);
    myManager.doUnregisterBreakpoint(myExample.addBreakpoint(3, null), false);
    // one never set sends nothing
    myManager.doUnregisterBreakpoint(new XLineBreakpoint<Object>(new XSourcePosition(null, 2), null, null), false);
    reload(8);
    expect("breakpoint reached at page.js:8");
  }

  @Test
  public void updatedBreakpointsAreSetAgain() throws Exception {
    start(0);
    myExample.addBreakpoint(8, null);
    myManager.updateAllBreakpoints();
    reload(9);
    expect("breakpoint reached at page.js:8");
  }

  @Test
  public void runsToPosition() throws Exception {
    start(8);
    myExample.run("3");
    // No "breakpoint" prefix: a stop matching no tracked breakpoint reaches only positionReached.
    expect("reached at page.js:3");
  }

  @Test
  public void exceptionBreakpointStopsAtMatchingThrow() throws Exception {
    // Works on a copy under target so the later delete leaves example/page.js alone; myPage
    // changes before start so the example opens the copy.
    File page = Files.copy(Paths.get(myPage), Paths.get("target/page.js"), StandardCopyOption.REPLACE_EXISTING).toFile();
    myPage = page.getPath();
    start(0);
    ((FirefoxExceptionBreakpointHandler)myExample.myProcess.getBreakpointHandlers()[0]).unregisterBreakpoint(myExample.addExceptionBreakpoint(""), false);
    myExample.addExceptionBreakpoint("TypeError");
    reload(4);
    expect("breakpoint reached at page.js:11");
    // without a local file the frame shows the script's URL
    page.delete();
    myExample.run("99");
    myBrowser.reload();
    expect("breakpoint reached at " + page.toURI() + ":10");
  }

  @Test
  public void frameShowsItsVariables() throws Exception {
    start(3);
    expect("  width = 1");
    // " [+]" marks that box has children.
    expect("  box = [object Object] [+]");
  }

  @Test
  public void evaluatesInStoppedFrame() throws Exception {
    start(11);
    myExample.run("total + ' ' + element");
    expect("  total + ' ' + element = \"12 [object Object]\"");
    myExample.run("missing.x");
    // Evaluation errors reach errorOccurred, which prints the message unchanged.
    expect("ReferenceError: \"missing\" is not defined.");
    myExample.run("99");
    myExample.run("total");
    // myFrame still holds the old frame after run("99"), and its evaluator answers with this
    // error.
    expect("The page is not stopped");
  }

  @Test
  public void longValueIsCutWithFullValueOnDemand() throws Exception {
    start(3);
    myExample.run("new Array(30).join('abcd')");
    // Joining 30 empty slots repeats 'abcd' 29 times, 116 characters; the shown value stops after
    // 25 repetitions, 100 characters, and the full text follows.
    expect("  new Array(30).join('abcd') = \"" + "abcd".repeat(25) + "\", in full " + "abcd".repeat(29));
  }

  @Test
  public void childrenHaveTheirExpressions() throws Exception {
    start(3);
    // The example serves as the node, so children print as lines with expressions built from
    // "box"; box.list is an array, so its children are indexed.
    value("box").computeChildren(myExample);
    expect("  box.list = 1,2 [+]");
    myExample.myValues.get("box.list").computeChildren(myExample);
    expect("  box.list[1] = 2");
  }

  @Test
  public void setsValue() throws Exception {
    start(3);
    XValueModifier width = value("width").getModifier();
    // An object value's modifier has no initial text; a primitive's shows its value, e.g. "1" for
    // width.
    assertNull(value("box").getModifier().getInitialValueEditorText());
    assertEquals("1", width.getInitialValueEditorText());
    width.setValue("5", myExample);
    expect("value modified");
    myExample.run("box.label");
    // A string's initial text is quoted.
    assertEquals("\"box\"", value("box.label").getModifier().getInitialValueEditorText());
    myExample.run("width");
    expect("  width = 5");
    assertNull(new FirefoxJavaScriptValue(0, "x", JSValueType.PRIMITIVE, "1", null, null, null, null).getModifier());
  }

  @Test
  public void marksValue() throws Exception {
    start(3);
    FirefoxJavaScriptValue box = value("box");
    box.markValue(7);
    myExample.run("box");
    // The marker returns in the value's info after markValue; after unmarkValue it is null.
    assertEquals(Integer.valueOf(7), value("box").getMarker());
    box.unmarkValue(7);
    myExample.run("box");
    assertNull(value("box").getMarker());
  }

  @Test
  public void keepsReportedScripts() throws Exception {
    start(3);
    // Tag 2 was reported by the browser and maps to the local page; tag 9 was never reported and
    // gives null.
    assertTrue(myExample.myProcess.getSourceInfo(2, "area", 2, -1).getPosition().getFile().getPath().endsWith("/" + myPage));
    assertNull(myExample.myProcess.getSourceInfo(9, null, 2, -1));
    assertEquals("vm:42", new LongIdScriptInfo(42, "", 0, 0, 0, null).getUrl().toExternalForm());
  }

  @Test
  public void tellsDomValues() throws Exception {
    start(8);
    assertTrue(value("element").isDomPropertiesValue());
    assertFalse(value("total").isDomPropertiesValue());
  }
}
