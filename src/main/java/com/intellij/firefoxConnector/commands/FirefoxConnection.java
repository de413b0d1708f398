/*
 * Talks to the browser over one socket, reading and writing UTF-8 lines with Gson. The constructor
 * connects and then starts this object as a daemon thread, whose run reads every incoming line
 * while other threads send commands. sendCommand with a handler stores it under a fresh id before
 * writing; the matching reply is removed from the pending map and parsed into the command's
 * response class. When the stream ends or reading fails, every handler still pending receives the
 * failure text.
 */
package com.intellij.firefoxConnector.commands;

import com.google.gson.*;
import com.intellij.firefoxConnector.commands.responses.*;

import java.io.*;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// a JSON message a line: a reply has its command's id, a message sent unasked its class's name as type
public class FirefoxConnection extends Thread {
  private final Gson myGson = new Gson();
  private final PrintWriter myWriter;
  private final BufferedReader myReader;
  private final Map<Integer, FirefoxResponseToRequestHandler<JsonElement>> myPendingRequests = new ConcurrentHashMap<Integer, FirefoxResponseToRequestHandler<JsonElement>>();
  private final Map<String, FirefoxResponseHandler<JsonObject>> myHandlers = new ConcurrentHashMap<String, FirefoxResponseHandler<JsonObject>>();
  private int myLastRequestId;

  public FirefoxConnection(String host, int port) throws IOException {
    Socket socket = new Socket(host, port);
    // Autoflush is on, so every println in send goes out immediately.
    myWriter = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
    myReader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
    // Has to come before start(); a daemon reader does not keep the JVM alive.
    setDaemon(true);
    start();
  }

  public void sendCommand(FirefoxCommand<?> command) {
    // Sent with id 0 and nothing stored, so no reply is awaited.
    send(0, command);
  }

  /**
   * Synchronized so each call gets its own id; the handler is stored before the command is
   * written, so the reader cannot meet the reply first.
   */
  public synchronized <R> void sendCommand(final FirefoxCommand<R> command, final FirefoxResponseToRequestHandler<R> handler) {
    myPendingRequests.put(++myLastRequestId, new FirefoxResponseToRequestHandler<JsonElement>() {
      @Override
      public void onSuccess(JsonElement result) {
        handler.onSuccess(myGson.fromJson(result, command.responseClass()));
      }

      @Override
      public void onError(String error) {
        handler.onError(error);
      }
    });
    send(myLastRequestId, command);
  }

  public <R> void registerHandler(final Class<R> responseClass, final FirefoxResponseHandler<R> handler) {
    // Keyed by simple class name; registering the same class again replaces the earlier handler,
    // and the whole message, type field included, is parsed into that class.
    myHandlers.put(responseClass.getSimpleName(), new FirefoxResponseHandler<JsonObject>() {
      @Override
      public void processResponse(JsonObject message) {
        handler.processResponse(myGson.fromJson(message, responseClass));
      }
    });
  }

  private void send(int requestId, FirefoxCommand<?> command) {
    JsonObject message = myGson.toJsonTree(command.arguments()).getAsJsonObject();
    // Added after the arguments, so an argument named id or command is overwritten; e.g. id 5
    // gives {"url":...,"line":...,"id":5,"command":"runToPosition"}.
    message.addProperty("id", requestId);
    message.addProperty("command", command.name());
    myWriter.println(message);
  }

  @Override
  public void run() {
    // Kept when the stream just ends; replaced by the exception text when reading fails.
    String failure = "Connection closed";
    try {
      for (String line = myReader.readLine(); line != null; line = myReader.readLine()) {
        JsonObject message = myGson.fromJson(line, JsonObject.class);
        // A type field is checked before error or result; a type with no registered handler is
        // ignored.
        if (message.has("type")) {
          FirefoxResponseHandler<JsonObject> handler = myHandlers.get(message.get("type").getAsString());
          if (handler != null) {
            handler.processResponse(message);
          }
        }
        else if (message.has("error")) {
          myPendingRequests.remove(message.get("id").getAsInt()).onError(message.get("error").getAsString());
        }
        else {
          myPendingRequests.remove(message.get("id").getAsInt()).onSuccess(message.get("result"));
        }
      }
    }
    catch (IOException e) {
      failure = e.toString();
    }
    // requests still pending get the error
    for (FirefoxResponseToRequestHandler<JsonElement> handler : myPendingRequests.values()) {
      handler.onError(failure);
    }
  }
}
