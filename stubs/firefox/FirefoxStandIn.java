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
  private final Map<String, Args> myBreakpoints = new HashMap<String, Args>();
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
    compile(Context.enter());
    Context.exit();
    setDaemon(true);
    start();
  }

  public void reload() {
    new Thread() {
      @Override
      public void run() {
        Context cx = Context.enter();
        compile(cx).exec(cx, cx.initStandardObjects());
      }
    }.start();
  }

  private synchronized Script compile(Context cx) {
    cx.setOptimizationLevel(-1);
    cx.setGeneratingDebug(true);
    cx.setDebugger(this, null);
    myScripts.clear();
    return cx.compileString(mySource, myUrl, 1, null);
  }

  // a script's tag is its place in myScripts, from 1
  @Override
  public synchronized void handleCompilationDone(Context cx, DebuggableScript script, String source) {
    if (myUrl.equals(script.getSourceName())) {
      myScripts.add(script);
      IntSummaryStatistics lines = Arrays.stream(script.getLineNumbers()).summaryStatistics();
      send(new ScriptLoaded("ScriptLoadedResponse", myScripts.size(), myUrl, lines.getMin() - 1, lines.getMax() - 1, script.getFunctionName()));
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
          Reply reply;
          try {
            reply = new Reply(args.id, handle(args), null);
          }
          catch (RuntimeException e) {
            reply = new Reply(args.id, null, String.valueOf(e.getMessage()));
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

  // breakpoints are kept by kind and id; a run to position is a line breakpoint with id -1 that stops once
  private synchronized Object handle(Args args) {
    switch (args.command) {
      case "setBreakpoint" -> {
        boolean ok = false;
        for (DebuggableScript script : myScripts) {
          for (int line : script.getLineNumbers()) {
            ok |= line == args.line + 1 && myUrl.equals(args.url);
          }
        }
        send(new Status("BreakpointStatusResponse", args.breakpointId, ok, ok ? "" : "No code at line " + (args.line + 1)));
        myBreakpoints.put("line" + args.breakpointId, args);
      }
      case "setExceptionBreakpoint" -> myBreakpoints.put("exception" + args.breakpointId, args);
      case "clearBreakpoint" -> myBreakpoints.remove((args.isException ? "exception" : "line") + args.breakpointId);
      case "runToPosition" -> {
        args.breakpointId = -1;
        myBreakpoints.put("line-1", args);
        myStopped = null;
        notifyAll();
      }
      case "evaluate" -> {
        try {
          return valueInfo(args.expression, Context.getCurrentContext().evaluateString(frame(), args.expression, "", 1, null));
        }
        catch (RhinoException e) {
          return new Value(-1, args.expression, "OBJECT", e.details(), "Error", null);
        }
      }
      case "computeFrameValues", "computeProperties" -> {
        Scriptable object = args.command.equals("computeFrameValues") ? frame() : (Scriptable)myValues.get(args.valueId);
        List<Object> values = new ArrayList<Object>();
        for (Object id : object.getIds()) {
          values.add(valueInfo(id.toString(), id instanceof Integer index ? object.get(index, object) : object.get((String)id, object)));
        }
        return values;
      }
      case "markValue" -> myMarkers.put(myValues.get(args.valueId), args.marker);
      case "unmarkValue" -> myMarkers.values().remove(args.marker);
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

  private Value valueInfo(String name, Object value) {
    myValues.add(value);
    String type = value instanceof CharSequence ? "STRING" : value instanceof NativeArray ? "ARRAY" : value instanceof Function ? "FUNCTION"
                  : value instanceof Scriptable ? "OBJECT" : "PRIMITIVE";
    String className = value instanceof Scriptable object && ScriptableObject.getProperty(object, "constructor") instanceof Function constructor
                       ? Context.toString(ScriptableObject.getProperty(constructor, "name")) : null;
    return new Value(myValues.size() - 1, name, type, Context.toString(value), className, myMarkers.get(value));
  }

  private synchronized void reached(Context cx, Frame frame, Throwable exception) {
    for (Args breakpoint : myBreakpoints.values()) {
      boolean stops = exception != null
                  ? breakpoint.exceptionName != null && (exception.getMessage() + ":").startsWith(breakpoint.exceptionName.isEmpty() ? "" : breakpoint.exceptionName + ":")
                  : breakpoint.exceptionName == null && breakpoint.line == frame.myLine && myUrl.equals(breakpoint.url)
                    && (breakpoint.condition == null || breakpoint.condition.isEmpty() || Context.toBoolean(evaluate(cx, frame, breakpoint.condition)));
      if (stops) {
        if (breakpoint.logExpression != null) {
          System.out.println(Context.toString(evaluate(cx, frame, breakpoint.logExpression)));
        }
        myBreakpoints.remove("line-1");
        myStopped = myOut != null ? frame : null;
        send(new Stop(exception == null ? "LineBreakpointReachedResponse" : "ExceptionBreakpointReachedResponse", breakpoint.breakpointId,
                      myScripts.indexOf(frame.myScript) + 1, frame.myScript.getFunctionName(), frame.myLine, myUrl));
        // waits until the debugger runs on or goes away
        while (myStopped != null) {
          try {
            wait();
          }
          catch (InterruptedException e) {
            return;
          }
        }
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

  private synchronized void send(Object message) {
    if (myOut != null) {
      myOut.println(myGson.toJson(message));
    }
  }

  private record ScriptLoaded(String type, int tag, String url, int line, int endLine, String functionName) {
  }

  private record Status(String type, int breakpointId, boolean ok, String status) {
  }

  private record Stop(String type, int breakpointId, int scriptTag, String functionName, int line, String url) {
  }

  private record Value(int valueId, String name, String valueType, String stringValue, String className, Integer marker) {
  }

  private record Reply(int id, Object result, String error) {
  }

  private static class Args {
    int id, line, breakpointId, valueId, marker;
    boolean isException;
    String command, url, condition, logExpression, exceptionName, expression;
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
      myLine = lineNumber - 1;
      reached(cx, this, null);
    }

    @Override
    public void onExceptionThrown(Context cx, Throwable exception) {
      reached(cx, this, exception);
    }

    @Override
    public void onExit(Context cx, boolean byThrow, Object resultOrException) {
    }

    @Override
    public void onDebuggerStatement(Context cx) {
    }
  }
}
