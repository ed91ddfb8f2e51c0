package com.dalnera.stubs.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each endpoint family once, through plain HTTP against the server on a free loopback port. */
public class PepperServerTest {
  private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
  private final HttpClient http = HttpClient.newHttpClient(); // follows no redirect
  private PepperServer server;

  @Before
  public void start() {
    server = new PepperServer(0);
    server.start();
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void auth() throws Exception {
    assertEquals(Map.of(), call("POST", "auth/request-code/", null, phone("5550001", "dev-5550001",
        "method", "0")).json);
    String code = server.getIssuedCode("1", "5550001");
    Answer wrong = call("POST", "auth/confirm-code/", null, phone("5550001", "dev-5550001",
        "activation_code", code.equals("111111") ? "222222" : "111111", "registration", "0"));
    assertEquals(400, wrong.status);
    assertEquals("Wrong code entered.", at(wrong.json, "errors", "activation_code", 0));
    Answer fresh = call("POST", "auth/confirm-code/", null, phone("5550001", "dev-5550001",
        "activation_code", code, "registration", "0"));
    assertEquals(302, fresh.status); // a new user: go on to registration
    assertTrue(fresh.response.headers().firstValue("Location").isEmpty());

    String[] first = signUp("5550001", "Ann"); // registers with the same code
    Answer again = call("POST", "auth/request-code/", null, phone("5550001", "dev-5550001", "method", "1"));
    assertEquals(first[0], at(again.json, "token")); // this udid is confirmed for the number

    call("POST", "auth/request-code/", null, phone("5550001", "other", "method", "0"));
    code = server.getIssuedCode("1", "5550001");
    Answer existing = call("POST", "auth/confirm-code/", null, phone("5550001", "other",
        "activation_code", code, "registration", "0"));
    assertEquals(first[1], at(existing.json, "existing_user", "id"));
    Answer moved = call("POST", "auth/confirm-code/", null, phone("5550001", "other",
        "activation_code", code, "registration", "1"));
    assertEquals(first[1], at(moved.json, "user", "id"));
    assertNotEquals(first[0], at(moved.json, "token"));
    Answer loggedOut = call("GET", "users/blocked/", first[0]);
    assertEquals(401, loggedOut.status);
    assertEquals(true, loggedOut.json.get("logout"));
    Answer noToken = call("GET", "users/blocked/", null);
    assertEquals(401, noToken.status);
    assertNull(noToken.json.get("logout"));

    server.setCodeLifetimeMillis(0);
    call("POST", "auth/request-code/", null, phone("5550002", "dev-5550002", "method", "0"));
    Answer expired = call("POST", "auth/confirm-code/", null, phone("5550002", "dev-5550002",
        "activation_code", server.getIssuedCode("1", "5550002"), "registration", "0"));
    assertEquals("Expired code entered.", at(expired.json, "errors", "activation_code", 0));
  }

  @Test
  public void users() throws Exception {
    String[] ann = signUp("5550010", "Ann");
    String[] bob = signUp("5550011", "Bob");
    String[] cy = signUp("5550012", "Cy");
    call("POST", "contacts/update/", ann[0], "+15550011", "Bob+Bob B", "+15550012", "Cy+Cy C",
        "waterfall_id", "w1");
    server.setPageSize(1);
    Answer page1 = call("GET", "users/", ann[0], "page", "1");
    assertEquals(2L, page1.json.get("count"));
    assertEquals(bob[1], at(page1.json, "results", 0, "id"));
    assertEquals(server.getBaseUrl() + "users/?page=2", page1.json.get("next"));
    Answer page2 = call("GET", "users/", ann[0], "page", "2");
    assertEquals(cy[1], at(page2.json, "results", 0, "id"));
    assertNull(page2.json.get("next"));

    byte[] face = {9, 8, 7};
    Answer patched = upload("PATCH", "users/self/", cy[0], "avatar", "me.png", face,
        "unlisted", "true", "short_name", "Cyd");
    assertEquals("true", at(patched.json, "user", "unlisted"));
    assertArrayEquals(face, server.getAvatar(cy[1]));
    assertArrayEquals(face, get((String) at(patched.json, "user", "avatar")).body());
    assertEquals(1, list(call("GET", "users/", ann[0], "national_number", "5550011",
        "country_code", "1").json, "results").size());
    assertEquals(0, list(call("GET", "users/", ann[0], "national_number", "5550012").json,
        "results").size()); // unlisted

    assertEquals(200, call("DELETE", "users/self/", bob[0]).status);
    assertEquals(true, call("GET", "users/recent/", bob[0]).json.get("logout"));
    Answer exist = call("GET", "users/exist/", ann[0], "user_ids", bob[1] + ";" + cy[1]);
    assertEquals(cy[1], at(exist.json, "existing_users", 0, "id"));
    assertEquals(1, list(exist.json, "existing_users").size());
  }

  @Test
  public void blocks() throws Exception {
    String[] ann = signUp("5550020", "Ann");
    String[] bob = signUp("5550021", "Bob");
    assertEquals(200, call("POST", "users/" + ann[1] + "/block/", bob[0],
        "full_number", "15550020").status);
    assertEquals(ann[1], at(call("GET", "users/blocked/", bob[0]).json, "results", 0, "id"));
    assertEquals(200, send(ann[0], bob[1], "u1", "blocked").status);
    assertEquals(1, server.getHeldMessageIds(bob[1]).size()); // only the welcome message
    call("POST", "users/" + ann[1] + "/unblock/", bob[0], "full_number", "15550020");
    send(ann[0], bob[1], "u2", "unblocked");
    assertEquals("unblocked", pick(messages(bob[0]), "sender", ann[1]).get("text"));
    assertEquals(404, call("POST", "users/999/block/", bob[0], "full_number", "1999").status);
  }

  @Test
  public void contacts() throws Exception {
    String[] ann = signUp("5550030", "Ann");
    call("POST", "contacts/update/", ann[0], "+15550031", "Dee+Dee Dunn");
    String[] dee = signUp("5550031", "Dee");
    Map<String, Object> joined = pick(messages(ann[0]), "sender", dee[1]);
    assertEquals(3L, joined.get("type"));
    assertEquals(true, joined.get("in_contacts"));
    assertEquals(5L, messages(dee[0]).get(0).get("type")); // the welcome message
    assertEquals(dee[1], at(call("GET", "users/", ann[0]).json, "results", 0, "id"));
  }

  @Test
  public void messagesAndReplies() throws Exception {
    String[] ann = signUp("5550040", "Ann");
    String[] bob = signUp("5550041", "Bob");
    call("POST", "contacts/update/", bob[0], "+15550040", "Ann+Ann A");
    String id = (String) send(ann[0], bob[1], "u1", "hi").json.get("id");
    assertEquals(id, send(ann[0], bob[1], "u1", "hi").json.get("id")); // a retry, not a copy
    Map<String, Object> got = pick(messages(bob[0]), "sender", ann[1]);
    assertEquals(id, got.get("id"));
    assertEquals(true, got.get("in_contacts"));
    HttpResponse<byte[]> media = get((String) got.get("media"));
    assertArrayEquals(PHOTO, media.body());
    assertEquals("image/jpeg", media.headers().firstValue("Content-Type").orElse(""));
    assertEquals("hi", at(call("GET", "messages/" + id + "/", bob[0]).json, "message", "text"));
    // The app asks for "/users/recent/", so its URL has "//".
    assertEquals(ann[1], at(call("GET", "/users/recent/", bob[0]).json, "results", 0, "id"));
    assertEquals(200, call("POST", "messages/" + id + "/seen/", bob[0], "seen_at", "1700000000")
        .status);
    assertEquals(1700000000.0, server.getSeenAt(id), 0);

    assertEquals(200, call("POST", "messages/" + id + "/reply/", bob[0], "text", "yo",
        "text_offset", "0.5").status);
    assertEquals(404, call("DELETE", "messages/" + id + "/", bob[0]).status); // replied: gone
    Map<String, Object> reply = pick(messages(ann[0]), "sender", bob[1]);
    assertEquals(true, reply.get("is_reply"));
    assertEquals("hi", reply.get("previous_text"));
    assertEquals("yo", reply.get("text"));
    assertEquals(got.get("media"), reply.get("media"));
    assertEquals(200, call("DELETE", "messages/" + reply.get("id") + "/", ann[0]).status);
    assertEquals(404, call("DELETE", "messages/" + reply.get("id") + "/", ann[0]).status);

    server.setMessageRateLimit(2); // "hi" was one of the last minute's
    assertEquals(200, send(ann[0], bob[1], "u2", "two").status);
    assertEquals(429, send(ann[0], bob[1], "u3", "three").status);
  }

  @Test
  public void deviceAndRestart() throws Exception {
    String[] ann = signUp("5550050", "Ann");
    assertEquals(200, call("POST", "users/update-device/", ann[0], "device_token", "push-1",
        "device_type", "3").status);
    assertEquals("push-1", server.getDeviceToken(ann[1]));
    int port = server.getPort();
    server.stop();
    try {
      call("GET", "users/blocked/", ann[0]);
      fail("the server is stopped");
    } catch (ConnectException expected) {
      // the app's queues would wait here
    }
    server.start();
    assertEquals(port, server.getPort());
    assertEquals(200, call("GET", "users/blocked/", ann[0]).status);
  }

  // ---- helpers ----

  /** What came back: the response and its JSON body. */
  private record Answer(int status, Map<String, Object> json, HttpResponse<byte[]> response) {}

  /** Registers a number the way the app does; returns {token, user id}. */
  private String[] signUp(String number, String name) throws Exception {
    String code = server.getIssuedCode("1", number);
    if (code == null) {
      call("POST", "auth/request-code/", null, phone(number, "dev-" + number, "method", "0"));
      code = server.getIssuedCode("1", number);
    }
    Answer answer = upload("POST", "auth/register/", null, "avatar", "a.jpg", PHOTO,
        phone(number, "dev-" + number, "activation_code", code, "full_name", name + " Test",
            "short_name", name, "profile_picture_source", "selfie"));
    assertEquals(200, answer.status);
    return new String[] {(String) answer.json.get("token"), (String) at(answer.json, "user", "id")};
  }

  private static String[] phone(String number, String udid, String... more) {
    List<String> params = new ArrayList<>(List.of("country_code", "1", "national_number", number,
        "udid", udid, "waterfall_id", "w"));
    params.addAll(List.of(more));
    return params.toArray(new String[0]);
  }

  private Answer send(String token, String to, String uuid, String text) throws Exception {
    return upload("POST", "messages/", token, "media", uuid + ".jpg", PHOTO, "uuid", uuid,
        "type", "1", "recipient", to, "text", text, "text_offset", "0.25",
        "sent_at", String.valueOf(System.currentTimeMillis() / 1000), "mirrored", "false");
  }

  @SuppressWarnings("unchecked")
  private List<Map<String, Object>> messages(String token) throws Exception {
    return (List<Map<String, Object>>) (List<?>) list(call("GET", "messages/", token, "page", "1")
        .json, "results");
  }

  /** The first message from the sender. */
  private static Map<String, Object> pick(List<Map<String, Object>> messages, String key,
      String senderId) {
    return messages.stream().filter(m -> senderId.equals(at(m, key, "id"))).findFirst()
        .orElseThrow(() -> new AssertionError("no message from " + senderId));
  }

  /** GET and DELETE put the params in the query, others in a form body. */
  private Answer call(String method, String path, String token, String... params)
      throws Exception {
    StringBuilder form = new StringBuilder();
    for (int i = 0; i < params.length; i += 2) {
      form.append(form.length() == 0 ? "" : "&").append(enc(params[i])).append('=')
          .append(enc(params[i + 1]));
    }
    boolean inQuery = method.equals("GET") || method.equals("DELETE");
    HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(server.getBaseUrl() + path
            + (inQuery && form.length() > 0 ? "?" + form : "")))
        .method(method, inQuery ? BodyPublishers.noBody() : BodyPublishers.ofString(form.toString()))
        .header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    return answer(request, token);
  }

  private Answer upload(String method, String path, String token, String fileField,
      String fileName, byte[] file, String... params) throws Exception {
    String boundary = "b0undary";
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    for (int i = 0; i < params.length; i += 2) {
      body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + params[i]
          + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + params[i + 1] + "\r\n")
          .getBytes(StandardCharsets.UTF_8));
    }
    body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
        + "\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
        .getBytes(StandardCharsets.UTF_8));
    body.writeBytes(file);
    body.writeBytes(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    return answer(HttpRequest.newBuilder(URI.create(server.getBaseUrl() + path))
        .method(method, BodyPublishers.ofByteArray(body.toByteArray()))
        .header("Content-Type", "multipart/form-data; boundary=" + boundary), token);
  }

  @SuppressWarnings("unchecked")
  private Answer answer(HttpRequest.Builder request, String token) throws Exception {
    if (token != null) {
      request.header("Authorization", "Token " + token);
    }
    HttpResponse<byte[]> response = http.send(request.build(), BodyHandlers.ofByteArray());
    try (JsonParser parser = new JsonFactory().createParser(response.body())) {
      parser.nextToken();
      return new Answer(response.statusCode(), (Map<String, Object>) read(parser), response);
    }
  }

  private HttpResponse<byte[]> get(String url) throws Exception {
    return http.send(HttpRequest.newBuilder(URI.create(url)).build(), BodyHandlers.ofByteArray());
  }

  private static String enc(String text) {
    return URLEncoder.encode(text, StandardCharsets.UTF_8);
  }

  private static Object read(JsonParser p) throws IOException {
    switch (p.currentToken()) {
      case START_OBJECT:
        Map<String, Object> map = new LinkedHashMap<>();
        while (p.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
          String name = p.currentName();
          p.nextToken();
          map.put(name, read(p));
        }
        return map;
      case START_ARRAY:
        List<Object> items = new ArrayList<>();
        while (p.nextToken() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
          items.add(read(p));
        }
        return items;
      case VALUE_STRING:
        return p.getText();
      case VALUE_NUMBER_INT:
        return p.getLongValue();
      case VALUE_NUMBER_FLOAT:
        return p.getDoubleValue();
      case VALUE_TRUE:
      case VALUE_FALSE:
        return p.getBooleanValue();
      default:
        return null;
    }
  }

  /** Walks maps by key and lists by index. */
  private static Object at(Object json, Object... path) {
    for (Object step : path) {
      json = step instanceof Integer i ? ((List<?>) json).get(i) : ((Map<?, ?>) json).get(step);
    }
    return json;
  }

  private static List<?> list(Object json, String key) {
    return (List<?>) at(json, key);
  }
}
