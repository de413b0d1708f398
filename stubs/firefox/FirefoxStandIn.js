// Stands in for the Firefox browser's debug port.
var rhino = Packages.org.mozilla.javascript;
var url = String(new java.io.File(page).getAbsoluteFile().toURI());
var source = String(java.nio.file.Files.readString(java.nio.file.Paths.get(page)));
var server = new java.net.ServerSocket(port, 1, java.net.InetAddress.getLoopbackAddress());
var scripts = [], breakpoints = {}, values = [], markers = new Map(), out = null, stopped = null;

function send(message) {
  if (out) {
    out.println(JSON.stringify(message));
  }
}

function evaluate(cx, scope, expression) {
  try {
    var value = cx.evaluateString(scope, expression, '', 1, null);
    return value instanceof java.lang.CharSequence ? String(value) : value;
  }
  catch (e) {
    return {error: String(e)};
  }
}

function describe(name, value) {
  var object = typeof value == 'function' || typeof value == 'object' && value !== null;
  values.push(value);
  return {valueId: values.length - 1, name: name, stringValue: String(value), className: object && value.constructor ? value.constructor.name : null,
          valueType: typeof value == 'string' ? 'STRING' : Array.isArray(value) ? 'ARRAY' : typeof value == 'function' ? 'FUNCTION' : object ? 'OBJECT' : 'PRIMITIVE',
          marker: markers.get(value)};
}

// only the top frame is kept
function frame() {
  if (!stopped) {
    throw 'The page is not stopped';
  }
  return stopped.scope;
}

// breakpoints by kind and id; a run to position is a line breakpoint -1 that stops once
var handle = new rhino.Synchronizer(function (args) {
  switch (args.command) {
    case 'setBreakpoint':
      var ok = args.url == url && scripts.some(function (script) {
        return Array.from(script.getLineNumbers()).indexOf(args.line + 1) >= 0;
      });
      send({type: 'BreakpointStatusResponse', breakpointId: args.breakpointId, ok: ok, status: ok ? '' : 'No code at line ' + (args.line + 1)});
      breakpoints['line' + args.breakpointId] = args;
      break;
    case 'setExceptionBreakpoint':
      breakpoints['exception' + args.breakpointId] = args;
      break;
    case 'clearBreakpoint':
      delete breakpoints[(args.isException ? 'exception' : 'line') + args.breakpointId];
      break;
    case 'runToPosition':
      args.breakpointId = -1;
      breakpoints['line-1'] = args;
      resume();
      break;
    case 'evaluate':
      var value = evaluate(rhino.Context.getCurrentContext(), frame(), args.expression);
      return value && value.error ? {valueType: 'OBJECT', stringValue: value.error, className: 'Error'} : describe(args.expression, value);
    case 'computeFrameValues':
    case 'computeProperties':
      var object = args.command == 'computeFrameValues' ? frame() : values[args.valueId];
      return Object.keys(object).map(function (name) {
        return describe(name, object[name]);
      });
    case 'markValue':
      markers.set(values[args.valueId], args.marker);
      break;
    case 'unmarkValue':
      markers.forEach(function (marker, value) {
        if (marker == args.marker) {
          markers.delete(value);
        }
      });
  }
}, standIn);

// lets a stopped page run on
var resume = new rhino.Synchronizer(function () {
  stopped = null;
  standIn.notifyAll();
}, standIn);

var reached = new rhino.Synchronizer(function (cx, frame, exception) {
  for (var key in breakpoints) {
    var breakpoint = breakpoints[key];
    if (exception ? breakpoint.exceptionName != null && (String(exception.getMessage()) + ':').indexOf(breakpoint.exceptionName ? breakpoint.exceptionName + ':' : '') == 0
                  : breakpoint.line == frame.line && breakpoint.url == url && (!breakpoint.condition || evaluate(cx, frame.scope, breakpoint.condition) == true)) {
      if (breakpoint.logExpression) {
        java.lang.System.out.println(evaluate(cx, frame.scope, breakpoint.logExpression));
      }
      delete breakpoints['line-1'];
      stopped = out && frame;
      send({type: exception ? 'ExceptionBreakpointReachedResponse' : 'LineBreakpointReachedResponse', breakpointId: breakpoint.breakpointId,
            scriptTag: scripts.indexOf(frame.script) + 1, functionName: frame.script.getFunctionName(), line: frame.line, url: url});
      // waits until the debugger runs on or goes away
      while (stopped) {
        standIn.wait();
      }
      return;
    }
  }
}, standIn);

var observer = new rhino.debug.Debugger({
  handleCompilationDone: function (cx, script) {
    if (script.getSourceName() == url) {
      var lines = Array.from(script.getLineNumbers());
      scripts.push(script);
      send({type: 'ScriptLoadedResponse', tag: scripts.length, url: url, line: Math.min.apply(null, lines) - 1, endLine: Math.max.apply(null, lines) - 1,
            functionName: script.getFunctionName()});
    }
  },
  getFrame: function (cx, script) {
    var frame = {script: script};
    return scripts.indexOf(script) < 0 ? null : new rhino.debug.DebugFrame({
      onEnter: function (cx, scope) {
        frame.scope = scope;
      },
      onLineChange: function (cx, line) {
        frame.line = line - 1;
        reached(cx, frame, null);
      },
      onExceptionThrown: function (cx, exception) {
        reached(cx, frame, exception);
      }
    });
  }
});

function debug(cx) {
  scripts = [];
  cx.setOptimizationLevel(-1);
  cx.setGeneratingDebug(true);
  cx.setDebugger(observer, null);
  return cx;
}

function reload() {
  new java.lang.Thread(function () {
    var cx = debug(rhino.Context.getCurrentContext());
    try {
      cx.evaluateString(cx.initStandardObjects(), source, url, 1, null);
    }
    catch (e) {
      java.lang.System.out.println(e);
    }
  }).start();
}

debug(rhino.Context.getCurrentContext()).compileString(source, url, 1, null);
new java.lang.Thread(function () {
  rhino.Context.getCurrentContext().getWrapFactory().setJavaPrimitiveWrap(false);
  for (;;) {
    var socket = server.accept(), reader = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream(), 'UTF-8'));
    out = new java.io.PrintWriter(new java.io.OutputStreamWriter(socket.getOutputStream(), 'UTF-8'), true);
    try {
      for (var line = reader.readLine(); line != null; line = reader.readLine()) {
        var args = JSON.parse(line), reply = {id: args.id};
        try {
          reply.result = handle(args);
        }
        catch (e) {
          reply.error = String(e);
        }
        if (args.id) {
          send(reply);
        }
      }
    }
    catch (e) {
      java.lang.System.out.println(e);
    }
    out = null;
    resume();
  }
}).start();
