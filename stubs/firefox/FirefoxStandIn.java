// Stands in for the Firefox browser's debug port: runs one page under Rhino's debugger.
package firefox;

import com.google.gson.*;
import org.mozilla.javascript.*;
import org.mozilla.javascript.debug.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public class FirefoxStandIn extends Thread implements Debugger {
  private final Gson myGson = new Gson();
  private final ServerSocket myServer;
  private final String myUrl;
  private final String mySource;
  private final List<DebuggableScript> myScripts = new ArrayList<DebuggableScript>();
  private final Map<Integer, Args> myBreakpoints = new HashMap<Integer, Args>();
  private final Map<Integer, Args> myExceptionBreakpoints = new HashMap<Integer, Args>();
  private final List<Object> myValues = new ArrayList<Object>();
  private final Map<Object, Integer> myMarkers = new IdentityHashMap<Object, Integer>();
  private PrintWriter myOut;
  private Frame myStopped;

  public static void main(String[] args) throws IOException {
    FirefoxStandIn standIn = new FirefoxStandIn(Integer.parseInt(args[0]), args[1]);
    BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
    while (console.readLine() != null) {
      standIn.reload();
    }
  }

  public FirefoxStandIn(int port, String page) throws IOException {
    myServer = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
    myUrl = new File(page).getAbsoluteFile().toURI().toString();
    mySource = Files.readString(Paths.get(page));
    compile(enter());
    Context.exit();
    setDaemon(true);
    start();
  }

  public void reload() {
    new Thread() {
      @Override
      public void run() {
        Context cx = enter();
        compile(cx).exec(cx, cx.initStandardObjects());
      }
    }.start();
  }

  private Context enter() {
    Context cx = Context.enter();
    cx.setOptimizationLevel(-1);
    cx.setGeneratingDebug(true);
    cx.setDebugger(this, null);
    return cx;
  }

  private synchronized Script compile(Context cx) {
    myScripts.clear();
    return cx.compileString(mySource, myUrl, 1, null);
  }

  // a script's tag is its place in myScripts, from 1
  @Override
  public synchronized void handleCompilationDone(Context cx, DebuggableScript script, String source) {
    if (myUrl.equals(script.getSourceName())) {
      myScripts.add(script);
      IntSummaryStatistics lines = Arrays.stream(script.getLineNumbers()).summaryStatistics();
      send(map("type", "ScriptLoadedResponse", "tag", myScripts.size(), "url", myUrl, "line", lines.getMin() - 1, "endLine", lines.getMax() - 1,
               "functionName", script.getFunctionName()));
    }
  }

  @Override
  public DebugFrame getFrame(Context cx, DebuggableScript script) {
    return myScripts.contains(script) ? new Frame(script) : null;
  }

  @Override
  public void run() {
    Context.enter();
    while (true) {
      try (Socket socket = myServer.accept()) {
        myOut = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
          Args args = myGson.fromJson(line, Args.class);
          Map<String, Object> reply = map("id", args.id);
          try {
            reply.put("result", handle(args));
          }
          catch (RuntimeException e) {
            reply.put("error", String.valueOf(e.getMessage()));
          }
          if (args.id != 0) {
            send(reply);
          }
        }
      }
      catch (IOException e) {
        System.out.println(e);
      }
      synchronized (this) {
        myOut = null;
        myStopped = null;
        notifyAll();
      }
    }
  }

  private synchronized Object handle(Args args) {
    switch (args.command) {
      case "setBreakpoint":
        myBreakpoints.put(args.breakpointId, args);
        String status = "No code at line " + (args.line + 1);
        for (DebuggableScript script : myScripts) {
          for (int line : script.getLineNumbers()) {
            status = line == args.line + 1 && myUrl.equals(args.url) ? "" : status;
          }
        }
        send(map("type", "BreakpointStatusResponse", "breakpointId", args.breakpointId, "ok", status.isEmpty(), "status", status));
        break;
      case "clearBreakpoint":
        (args.isException ? myExceptionBreakpoints : myBreakpoints).remove(args.breakpointId);
        break;
      case "setExceptionBreakpoint":
        myExceptionBreakpoints.put(args.breakpointId, args);
        break;
      case "runToPosition":
        // a breakpoint with no id, that stops once
        args.breakpointId = -1;
        myBreakpoints.put(-1, args);
        myStopped = null;
        notifyAll();
        break;
      case "evaluate":
        try {
          return valueInfo(args.expression, Context.getCurrentContext().evaluateString(frame(), args.expression, "", 1, null));
        }
        catch (RhinoException e) {
          return map("valueType", "OBJECT", "stringValue", e.details(), "className", "Error");
        }
      case "computeFrameValues":
        return values(frame());
      case "computeProperties":
        return values((Scriptable)myValues.get(args.valueId));
      case "markValue":
        myMarkers.put(myValues.get(args.valueId), args.marker);
        break;
      case "unmarkValue":
        myMarkers.values().remove(args.marker);
    }
    return null;
  }

  // only the top frame is kept
  private Scriptable frame() {
    if (myStopped == null) {
      throw new IllegalStateException("The page is not stopped");
    }
    return myStopped.myScope;
  }

  private List<Object> values(Scriptable object) {
    List<Object> values = new ArrayList<Object>();
    for (Object id : object.getIds()) {
      values.add(valueInfo(id.toString(), id instanceof Integer ? object.get((Integer)id, object) : object.get((String)id, object)));
    }
    return values;
  }

  private Map<String, Object> valueInfo(String name, Object value) {
    myValues.add(value);
    String type = value instanceof CharSequence ? "STRING" : value instanceof NativeArray ? "ARRAY" : value instanceof Function ? "FUNCTION"
                : value instanceof Scriptable ? "OBJECT" : "PRIMITIVE";
    return map("valueId", myValues.size() - 1, "name", name, "valueType", type, "stringValue", Context.toString(value), "className", className(value),
               "marker", myMarkers.get(value));
  }

  private static String className(Object value) {
    Object constructor = value instanceof Scriptable ? ScriptableObject.getProperty((Scriptable)value, "constructor") : null;
    return constructor instanceof Function ? Context.toString(ScriptableObject.getProperty((Function)constructor, "name")) : null;
  }

  private synchronized void lineReached(Context cx, Frame frame) {
    for (Args breakpoint : myBreakpoints.values()) {
      if (breakpoint.line == frame.myLine - 1 && myUrl.equals(breakpoint.url)
          && (breakpoint.condition == null || breakpoint.condition.isEmpty() || Context.toBoolean(evaluate(cx, frame, breakpoint.condition)))) {
        if (breakpoint.logExpression != null) {
          System.out.println(Context.toString(evaluate(cx, frame, breakpoint.logExpression)));
        }
        myBreakpoints.remove(-1);
        stop("LineBreakpointReachedResponse", breakpoint.breakpointId, frame);
        return;
      }
    }
  }

  private static Object evaluate(Context cx, Frame frame, String expression) {
    try {
      return cx.evaluateString(frame.myScope, expression, "", 1, null);
    }
    catch (RhinoException e) {
      return e.details();
    }
  }

  private synchronized void exceptionThrown(Frame frame, Throwable exception) {
    for (Args breakpoint : myExceptionBreakpoints.values()) {
      if (breakpoint.exceptionName.isEmpty() || String.valueOf(exception.getMessage()).startsWith(breakpoint.exceptionName + ":")) {
        stop("ExceptionBreakpointReachedResponse", breakpoint.breakpointId, frame);
        return;
      }
    }
  }

  private void stop(String type, int breakpointId, Frame frame) {
    myStopped = myOut != null ? frame : null;
    send(map("type", type, "breakpointId", breakpointId, "scriptTag", myScripts.indexOf(frame.myScript) + 1, "functionName", frame.myScript.getFunctionName(),
             "line", frame.myLine - 1, "url", myUrl));
    while (myStopped != null) {
      try {
        wait();
      }
      catch (InterruptedException e) {
        return;
      }
    }
  }

  private synchronized void send(Map<String, Object> message) {
    if (myOut != null) {
      myOut.println(myGson.toJson(message));
    }
  }

  private static Map<String, Object> map(Object... namesAndValues) {
    Map<String, Object> map = new LinkedHashMap<String, Object>();
    for (int i = 0; i < namesAndValues.length; i += 2) {
      map.put((String)namesAndValues[i], namesAndValues[i + 1]);
    }
    return map;
  }

  private static class Args {
    int id, line = -1, breakpointId, valueId, marker;
    boolean isException;
    String command, url, condition, logExpression, exceptionName = "", expression;
  }

  private class Frame implements DebugFrame {
    final DebuggableScript myScript;
    Scriptable myScope;
    int myLine;

    Frame(DebuggableScript script) {
      myScript = script;
    }

    @Override
    public void onEnter(Context cx, Scriptable activation, Scriptable thisObj, Object[] args) {
      myScope = activation;
    }

    @Override
    public void onLineChange(Context cx, int lineNumber) {
      myLine = lineNumber;
      lineReached(cx, this);
    }

    @Override
    public void onExceptionThrown(Context cx, Throwable exception) {
      exceptionThrown(this, exception);
    }

    @Override
    public void onExit(Context cx, boolean byThrow, Object resultOrException) {
    }

    @Override
    public void onDebuggerStatement(Context cx) {
    }
  }
}
