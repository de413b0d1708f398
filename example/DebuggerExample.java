/*
 * Drives a debug session from a console: it connects a FirefoxDebugProcess to host:port, registers
 * breakpoints on one page, then treats each console line as a run-to-line or an expression to
 * evaluate. One object plays every callback role the process and values call back into (session,
 * evaluation and modification callback, tree node, value node, text container) and turns each call
 * into printed text. A stop enters through breakpointReached or positionReached, which keep the
 * top frame and list its variables through addChildren, evaluated, computePresentation and
 * setPresentation, in that order. Lines are 1-based on the console and in output, 0-based inside
 * XSourcePosition.
 */
import com.intellij.firefoxConnector.debugger.*;
import com.intellij.icons.AllIcons;
import com.intellij.javascript.debugger.breakpoints.JavaScriptExceptionBreakpointProperties;
import com.intellij.javascript.debugger.impl.JavaScriptStackFrame;
import com.intellij.javascript.debugger.values.JSValue;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.*;
import com.intellij.xdebugger.*;
import com.intellij.xdebugger.breakpoints.*;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.*;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;

import java.io.*;
import java.util.*;
import javax.swing.Icon;

// the IDE's part: prints what it is told; arguments: host, port, page, lines to stop at
public class DebuggerExample implements XDebugSession, XDebuggerEvaluator.XEvaluationCallback, XValueModifier.XModificationCallback, XCompositeNode, XValueNode,
                                        ColoredTextContainer {
  /**
   * Built with this object as its session, so stops, breakpoint status and values come back to the
   * methods below.
   */
  final FirefoxDebugProcess myProcess;
  private final VirtualFile myPage;
  private final PrintStream myOut;
  /**
   * Suffix set by setFullValueEvaluator and printed and cleared by the next setPresentation, so it
   * must be set before that call and never carries over to another value.
   */
  private String myFullValue = "";
  /**
   * Every value printed, keyed by its evaluation expression; a later value with the same
   * expression replaces the earlier one.
   */
  final Map<String, JSValue> myValues = new HashMap<String, JSValue>();
  /**
   * Written by positionReached and read by run on the console thread, hence volatile; it is null
   * until the first stop.
   */
  volatile JavaScriptStackFrame<?> myFrame;

  DebuggerExample(String host, int port, String page, PrintStream out) throws IOException {
    myPage = new VirtualFile(page);
    myOut = out;
    myProcess = new FirefoxDebugProcess(this, host, port);
  }

  public static void main(String[] args) throws IOException {
    // args[0] is the host, args[1] the port, args[2] the page path; a missing or non-numeric
    // argument throws here.
    DebuggerExample example = new DebuggerExample(args[0], Integer.parseInt(args[1]), args[2], System.out);
    example.addExceptionBreakpoint("");
    for (int i = 3; i < args.length; i++) {
      example.addBreakpoint(Integer.parseInt(args[i]), null);
    }
    BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
    for (String line = console.readLine(); line != null; line = console.readLine()) {
      example.run(line);
    }
  }

  XLineBreakpoint<Object> addBreakpoint(int line, String condition) {
    // Callers pass 1-based lines while XSourcePosition counts from 0, hence line - 1.
    XLineBreakpoint<Object> breakpoint = new XLineBreakpoint<Object>(new XSourcePosition(myPage, line - 1), condition, null);
    myProcess.getLineBreakpointManager().doRegisterBreakpoint(breakpoint, false);
    return breakpoint;
  }

  /**
   * The process lists only its exception handler among its breakpoint handlers, so index 0 is
   * always that handler.
   */
  XBreakpoint<JavaScriptExceptionBreakpointProperties> addExceptionBreakpoint(String exceptionName) {
    XBreakpoint<JavaScriptExceptionBreakpointProperties> breakpoint =
      new XBreakpoint<JavaScriptExceptionBreakpointProperties>(new JavaScriptExceptionBreakpointProperties(exceptionName), null);
    ((FirefoxExceptionBreakpointHandler)myProcess.getBreakpointHandlers()[0]).registerBreakpoint(breakpoint);
    return breakpoint;
  }

  // a number runs to that line, other text is evaluated in the last frame
  void run(String line) {
    // Only an all-digit line is a run target, so " 3" or "-3" is evaluated as text; text typed
    // before any stop is dropped because myFrame is still null.
    if (line.matches("\\d+")) {
      myProcess.getLineBreakpointManager().runToPosition(new XSourcePosition(myPage, Integer.parseInt(line) - 1));
    }
    else if (myFrame != null) {
      myFrame.getEvaluator().evaluate(line, this, null);
    }
  }

  @Override
  public void updateBreakpointPresentation(XLineBreakpoint<?> breakpoint, Icon icon, String errorMessage) {
    myOut.println("line " + (breakpoint.getSourcePosition().getLine() + 1) + ": "
                  + (icon == AllIcons.Debugger.Db_verified_breakpoint ? "verified" : "invalid, " + errorMessage));
  }

  @Override
  public void breakpointReached(XBreakpoint<?> breakpoint, JavaScriptStackFrame<?> topFrame) {
    myOut.print("breakpoint ");
    positionReached(topFrame);
  }

  @Override
  public void positionReached(JavaScriptStackFrame<?> topFrame) {
    myFrame = topFrame;
    myOut.print("reached at ");
    // Prints the frame's place through append, e.g. "page.js:3", then the line break, before its
    // variables are listed one per line.
    topFrame.customizePresentation(this);
    myOut.println();
    topFrame.computeChildren(this);
  }

  @Override
  public void append(String fragment, SimpleTextAttributes attributes) {
    myOut.print(fragment);
  }

  @Override
  public void addChildren(List<? extends JSValue> children, boolean last) {
    for (JSValue child : children) {
      evaluated(child);
    }
  }

  @Override
  public void evaluated(JSValue result) {
    myValues.put(result.getEvaluationExpression(), result);
    myOut.print("  " + result.getEvaluationExpression() + " = ");
    // The line begun here is finished by setPresentation, which the value calls from
    // computePresentation.
    result.computePresentation(this, XValuePlace.TREE);
  }

  @Override
  public void setFullValueEvaluator(ImmediateFullValueEvaluator fullValueEvaluator) {
    myFullValue = ", in full " + fullValueEvaluator.getFullValue();
  }

  @Override
  public void setPresentation(Icon icon, XValuePresentation presentation, boolean hasChildren) {
    myOut.println(presentation.renderValue() + (hasChildren ? " [+]" : "") + myFullValue);
    myFullValue = "";
  }

  @Override
  public void valueModified() {
    myOut.println("value modified");
  }

  @Override
  public void errorOccurred(String errorMessage) {
    myOut.println(errorMessage);
  }

  @Override
  public void setErrorMessage(String errorMessage) {
    myOut.println(errorMessage);
  }
}
