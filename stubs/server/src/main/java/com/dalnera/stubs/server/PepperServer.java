package com.dalnera.stubs.server;

import com.dalnera.stubs.server.Backend.Account;
import com.dalnera.stubs.server.Backend.Blob;
import com.dalnera.stubs.server.Backend.Reply;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's backend, which cannot be had here. It serves every call the app
 * makes for real, in memory: accounts by phone number and udid, sign-in codes (printed
 * to stdout instead of being sent by SMS or call), tokens, uploaded contacts, blocks, recent
 * senders, messages per recipient until deleted, and the uploaded files, served back by URL.
 * Start it with {@code java -jar stubs/server/target/server-1.0.jar <port>}, or in-process from
 * tests with {@code new PepperServer(0)}. It listens on 127.0.0.1 only.
 */
public final class PepperServer {
  private final Backend backend = new Backend(this::getBaseUrl);
  private volatile int port;
  private HttpServer http;
  private ExecutorService executor;

  /** A server for the given port; 0 takes a free port at the first {@link #start()}. */
  public PepperServer(int port) {
    this.port = port;
  }

  public static void main(String[] args) {
    PepperServer server = new PepperServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
    server.start();
    System.out.println("Pepper stand-in backend at " + server.getBaseUrl());
  }

  /**
   * Starts listening. After {@link #stop()} it starts again on the same port with all its state.
   */
  public synchronized void start() {
    if (http != null) {
      return;
    }
    try {
      http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    } catch (IOException e) {
      throw new UncheckedIOException("Cannot listen on 127.0.0.1:" + port, e);
    }
    port = http.getAddress().getPort();
    executor = Executors.newFixedThreadPool(4);
    http.setExecutor(executor);
    http.createContext("/", this::serve);
    http.start();
  }

  /** Stops listening at once; the state and the port are kept for the next {@link #start()}. */
  public synchronized void stop() {
    if (http != null) {
      http.stop(0);
      executor.shutdownNow();
      http = null;
    }
  }

  public int getPort() {
    return port;
  }

  /** For example {@code http://127.0.0.1:8099/}: the app's base URL, to which paths are added. */
  public String getBaseUrl() {
    return "http://127.0.0.1:" + getPort() + "/";
  }

  // ---- settings ----

  /** Page size of the paged lists ({@code users/}, {@code messages/}); 20 by default. */
  public void setPageSize(int pageSize) {
    synchronized (backend) {
      backend.pageSize = Math.max(1, pageSize);
    }
  }

  /** Messages a sender may post per minute before {@code POST messages/} answers 429; 0 = off. */
  public void setMessageRateLimit(int perMinute) {
    synchronized (backend) {
      backend.messageRateLimit = Math.max(0, perMinute);
    }
  }

  /** How long an issued code stays valid; 10 minutes by default. */
  public void setCodeLifetimeMillis(long millis) {
    synchronized (backend) {
      backend.codeLifetimeMillis = millis;
    }
  }

  // ---- state for tests ----

  /** The latest code issued for the number, or null if none (also once it has been used). */
  public String getIssuedCode(String countryCode, String nationalNumber) {
    synchronized (backend) {
      return backend.issuedCode(countryCode, nationalNumber);
    }
  }

  /** The id of the account registered with the number, or null. */
  public String getUserId(String countryCode, String nationalNumber) {
    synchronized (backend) {
      Account account = backend.findByNumber(countryCode, nationalNumber);
      return account == null ? null : account.id;
    }
  }

  /** The ids of the messages held for the user (what {@code GET messages/} lists), in arrival order. */
  public List<String> getHeldMessageIds(String userId) {
    synchronized (backend) {
      Account account = backend.accounts.get(userId);
      return account == null ? List.of()
          : backend.inbox(account).stream().map(m -> m.id).toList();
    }
  }

  /** When the recipient marked the message seen ({@code seen_at}, seconds), or null. */
  public Double getSeenAt(String messageId) {
    synchronized (backend) {
      Backend.Message message = backend.messages.get(messageId);
      return message == null ? null : message.seenAt;
    }
  }

  /** The bytes of the user's avatar, or null. */
  public byte[] getAvatar(String userId) {
    synchronized (backend) {
      Account account = backend.accounts.get(userId);
      Blob blob = account == null || account.avatar == null ? null
          : backend.blobs.get(account.avatar);
      return blob == null ? null : blob.data().clone();
    }
  }

  /** The last push token that the user sent to {@code users/update-device/}, or null. */
  public String getDeviceToken(String userId) {
    synchronized (backend) {
      Account account = backend.accounts.get(userId);
      return account == null ? null : account.deviceToken;
    }
  }

  private void serve(HttpExchange exchange) throws IOException {
    Reply reply;
    try {
      Request request = Request.read(exchange);
      synchronized (backend) {
        reply = backend.handle(request);
      }
    } catch (Request.BadRequest e) {
      reply = Backend.stop(400, e.getMessage()).reply;
    } catch (RuntimeException e) {
      e.printStackTrace();
      reply = Backend.stop(500, "Server error: " + e).reply;
    }
    byte[] body = reply.body() instanceof byte[] bytes ? bytes : Json.write(reply.body());
    exchange.getResponseHeaders().set("Content-Type", reply.contentType());
    exchange.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
