// Stands in for the Firefox browser's debug port: runs FirefoxStandIn.js on a page under Rhino's debugger.
package firefox;

import org.mozilla.javascript.*;

import java.io.*;
import java.nio.file.*;

public class FirefoxStandIn {
  private final Scriptable myScope;

  public static void main(String[] args) throws IOException {
    FirefoxStandIn standIn = new FirefoxStandIn(Integer.parseInt(args[0]), args[1]);
    BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
    while (console.readLine() != null) {
      standIn.reload();
    }
  }

  public FirefoxStandIn(int port, String page) throws IOException {
    Context cx = Context.enter();
    cx.setLanguageVersion(Context.VERSION_ES6);
    myScope = cx.initStandardObjects();
    ScriptableObject.putProperty(myScope, "standIn", Context.javaToJS(this, myScope));
    ScriptableObject.putProperty(myScope, "port", port);
    ScriptableObject.putProperty(myScope, "page", page);
    cx.evaluateString(myScope, Files.readString(Paths.get("stubs/firefox/FirefoxStandIn.js")), "FirefoxStandIn.js", 1, null);
    Context.exit();
  }

  // runs the page again, as a reload would
  public void reload() {
    Context cx = Context.enter();
    cx.evaluateString(myScope, "reload()", "", 1, null);
    Context.exit();
  }
}
