package com.dalnera.stubs.server;

import static com.dalnera.stubs.server.Json.obj;

import com.dalnera.stubs.server.Request.Upload;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/**
 * The backend's state and rules, in memory: accounts, codes, tokens, contacts, blocks, recent
 * senders, messages and uploaded files. Not thread-safe: PepperServer calls it under one lock.
 */
final class Backend {
  static final String JSON = "application/json; charset=utf-8";

  /** What one call answers: a JSON value (maps, lists, ...) or, for files, the raw bytes. */
  record Reply(int status, Object body, String contentType) {}

  record Code(String code, long expiresAt) {}

  record Blob(String contentType, byte[] data) {}

  static final class Account {
    final String id;
    String countryCode = "";
    String nationalNumber = "";
    String fullName;
    String shortName;
    String avatar; // a key of blobs
    String udid = "";
    String token;
    String deviceToken;
    boolean unlisted;
    boolean live = true;
    final Map<String, String> contacts = new LinkedHashMap<>(); // digits of +E.164 -> name
    final Set<String> blocked = new LinkedHashSet<>(); // user ids
    final LinkedList<String> recent = new LinkedList<>(); // sender ids, newest first
    final List<Message> inbox = new ArrayList<>();
    final Map<String, String> sentUuids = new HashMap<>(); // client uuid -> message id
    final ArrayDeque<Long> sendTimes = new ArrayDeque<>(); // millis of the last minute's sends

    Account(String id) {
      this.id = id;
    }

    String number() {
      return countryCode + nationalNumber;
    }
  }

  static final class Message {
    final String id;
    final int type;
    final Account sender;
    final Account recipient;
    final String text;
    String media; // a key of blobs
    double sentAt;
    double textOffset;
    boolean mirrored;
    String previousMessageId;
    boolean reply;
    String previousText;
    double previousTextOffset;
    Double seenAt;

    Message(String id, int type, Account sender, Account recipient, String text) {
      this.id = id;
      this.type = type;
      this.sender = sender;
      this.recipient = recipient;
      this.text = text;
    }
  }

  /** Ends a call early with its answer (errors and refusals). */
  static final class Stop extends RuntimeException {
    final transient Reply reply;

    Stop(int status, Map<String, Object> body) {
      super(null, null, false, false);
      this.reply = new Reply(status, body, JSON);
    }
  }

  private static final Set<String> USER_WORDS =
      Set.of("blocked", "recent", "exist", "self", "update-device");
  private static final int RECENT_LIMIT = 50;

  private final Supplier<String> baseUrl;
  private final SecureRandom random = new SecureRandom();
  final Map<String, Account> accounts = new LinkedHashMap<>(); // live accounts by id
  private final Map<String, Account> byNumber = new HashMap<>(); // "cc nn"
  private final Map<String, Account> byToken = new HashMap<>();
  private final Map<String, Code> codes = new HashMap<>(); // "cc nn"
  final Map<String, Message> messages = new HashMap<>(); // every message ever sent
  final Map<String, Blob> blobs = new HashMap<>(); // "<n>.<ext>"
  private final Account team = new Account("0");
  // Shared by every server in the process, so that servers started one after another (as tests
  // do) never hand out the same id twice.
  private static final AtomicInteger lastUserId = new AtomicInteger();
  private static final AtomicInteger lastMessageId = new AtomicInteger();
  private static final AtomicInteger lastBlobId = new AtomicInteger();
  int pageSize = 20;
  int messageRateLimit; // per sender and minute; 0 = off
  long codeLifetimeMillis = 10 * 60 * 1000L;

  Backend(Supplier<String> baseUrl) {
    this.baseUrl = baseUrl;
    team.fullName = "Pepper Team";
    team.shortName = "Pepper";
    team.unlisted = true;
  }

  Reply handle(Request r) {
    try {
      return route(r);
    } catch (Stop stop) {
      return stop.reply;
    }
  }

  private Reply route(Request r) {
    List<String> shape = new ArrayList<>(r.path);
    String first = shape.isEmpty() ? "" : shape.get(0);
    String id = shape.size() > 1 ? shape.get(1) : null;
    if (id != null && (first.equals("messages") || first.equals("media")
        || first.equals("users") && !USER_WORDS.contains(id))) {
      shape.set(1, "{id}");
    }
    return switch (r.method + " " + String.join("/", shape)) {
      case "POST auth/request-code" -> requestCode(r);
      case "POST auth/confirm-code" -> confirmCode(r);
      case "POST auth/register" -> register(r);
      case "GET media/{id}" -> media(id);
      case "GET users" -> users(user(r), r);
      case "GET users/blocked" -> ok(obj("results", usersById(user(r).blocked)));
      case "GET users/recent" -> recent(user(r));
      case "GET users/exist" -> exist(user(r), r);
      case "POST users/{id}/block" -> block(user(r), id, r, true);
      case "POST users/{id}/unblock" -> block(user(r), id, r, false);
      case "PATCH users/self" -> updateSelf(user(r), r);
      case "DELETE users/self" -> {
        remove(user(r));
        yield ok(obj());
      }
      case "POST users/update-device" -> updateDevice(user(r), r);
      case "POST contacts/update" -> updateContacts(user(r), r);
      case "POST messages" -> send(user(r), r);
      case "GET messages" -> {
        Account me = user(r);
        yield ok(page(inbox(me).stream().map(m -> (Object) message(m)).toList(), r, "messages/"));
      }
      case "GET messages/{id}" -> ok(obj("message", message(held(user(r), id))));
      case "DELETE messages/{id}" -> deleteMessage(user(r), id);
      case "POST messages/{id}/seen" -> {
        held(user(r), id).seenAt = number(r, "seen_at", now() / 1000.0);
        yield ok(obj());
      }
      case "POST messages/{id}/reply" -> reply(user(r), id, r);
      default -> throw stop(404, "Not found: " + r.method + " /" + String.join("/", r.path) + "/");
    };
  }

  // ---- auth ----

  private Reply requestCode(Request r) {
    String cc = digits(r, "country_code");
    String nn = digits(r, "national_number");
    String method = r.param("method", "0");
    if (!method.equals("0") && !method.equals("1")) {
      throw new Stop(400, fieldError("method", "Unknown delivery method: use 0 (SMS) or 1 (call)."));
    }
    String key = numberKey(cc, nn);
    Account account = byNumber.get(key);
    if (account != null && sameDevice(account, r)) {
      return ok(session(account));
    }
    String code = String.format("%06d", random.nextInt(1_000_000));
    codes.put(key, new Code(code, now() + codeLifetimeMillis));
    // Stands for the SMS or the call: the code as the phone would receive it, in the words the
    // app's SMS reader looks for.
    System.out.println((method.equals("1") ? "Call" : "SMS") + " to +" + cc + " " + nn
        + ": your Bolt code is " + code);
    System.out.flush();
    return ok(obj());
  }

  private Reply confirmCode(Request r) {
    String key = checkCode(r);
    String registration = r.param("registration", "0");
    if (!registration.matches("[012]")) {
      throw new Stop(400, fieldError("registration", "Use 0, 1 (old account) or 2 (new account)."));
    }
    Account account = byNumber.get(key);
    if (account == null || registration.equals("2")) {
      // Not a redirect to follow: the app reads 302 as "go on to registration", with this code.
      return new Reply(302, obj("description", "No account for this number yet: register with "
          + "the confirmed code at auth/register/."), JSON);
    }
    if (!sameDevice(account, r)) {
      if (registration.equals("0")) {
        return ok(obj("existing_user", user(account)));
      }
      revoke(account); // registration 1: the account moves to this device; the old one logs out
      account.udid = r.param("udid", "");
    }
    codes.remove(key);
    return ok(session(account));
  }

  private Reply register(Request r) {
    String key = checkCode(r);
    String fullName = r.param("full_name", "").trim();
    if (fullName.isEmpty()) {
      throw new Stop(400, fieldError("full_name", "Enter your name."));
    }
    Account old = byNumber.get(key);
    if (old != null) {
      remove(old); // registration 2: a new account replaces the old one of this number
    }
    Account account = new Account(String.valueOf(lastUserId.incrementAndGet()));
    account.countryCode = key.substring(0, key.indexOf(' '));
    account.nationalNumber = key.substring(key.indexOf(' ') + 1);
    account.fullName = fullName;
    String shortName = r.param("short_name", "").trim();
    account.shortName = shortName.isEmpty() ? fullName.split("\\s+")[0] : shortName;
    account.udid = r.param("udid", "");
    account.avatar = store(r.files.get("avatar"));
    accounts.put(account.id, account);
    byNumber.put(key, account);
    codes.remove(key);
    deliver(newMessage(5, team, account, "Welcome to Pepper, " + account.shortName + "!"));
    for (Account other : List.copyOf(accounts.values())) {
      if (other != account && other.contacts.containsKey(account.number())) {
        deliver(newMessage(3, account, other, account.fullName + " joined Pepper."));
      }
    }
    return ok(session(account));
  }

  /** Checks activation_code against the latest code of the number; returns the number's key. */
  private String checkCode(Request r) {
    String key = numberKey(digits(r, "country_code"), digits(r, "national_number"));
    Code code = codes.get(key);
    String given = r.param("activation_code", "").replaceAll("\\D", "");
    if (code == null || !code.code().equals(given)) {
      throw new Stop(400, fieldError("activation_code", "Wrong code entered."));
    }
    if (now() >= code.expiresAt()) {
      throw new Stop(400, fieldError("activation_code", "Expired code entered."));
    }
    return key;
  }

  private boolean sameDevice(Account account, Request r) {
    String udid = r.param("udid", "");
    return !udid.isEmpty() && udid.equals(account.udid);
  }

  private Map<String, Object> session(Account account) {
    if (account.token == null) {
      byte[] bytes = new byte[20];
      random.nextBytes(bytes);
      StringBuilder token = new StringBuilder();
      for (byte b : bytes) {
        token.append(String.format("%02x", b));
      }
      account.token = token.toString();
      byToken.put(account.token, account);
    }
    return obj("token", account.token, "user", user(account));
  }

  private void revoke(Account account) {
    if (account.token != null) {
      byToken.remove(account.token);
      account.token = null;
    }
  }

  private void remove(Account account) {
    revoke(account);
    accounts.remove(account.id);
    byNumber.remove(numberKey(account.countryCode, account.nationalNumber));
    account.live = false;
    account.inbox.clear();
  }

  /** The caller by token: 401 without a token, 401 with logout for a token that is gone. */
  private Account user(Request r) {
    if (r.token == null || r.token.isEmpty()) {
      throw stop(401, "Authentication credentials were not provided.");
    }
    Account account = byToken.get(r.token);
    if (account == null) {
      throw new Stop(401, obj("logout", true, "description", "Invalid token: log in again."));
    }
    return account;
  }

  // ---- users and contacts ----

  private Reply users(Account me, Request r) {
    if (r.params.containsKey("national_number")) {
      String nn = r.param("national_number").replaceAll("\\D", "");
      String cc = r.param("country_code", "").replaceAll("\\D", "");
      List<Object> found = accounts.values().stream()
          .filter(a -> !a.unlisted && !nn.isEmpty() && a.nationalNumber.equals(nn)
              && (cc.isEmpty() || a.countryCode.equals(cc)))
          .map(a -> (Object) user(a)).toList();
      return ok(obj("count", found.size(), "next", null, "previous", null, "results", found));
    }
    List<Object> inContacts = accounts.values().stream()
        .filter(a -> me.contacts.containsKey(a.number())).map(a -> (Object) user(a)).toList();
    return ok(page(inContacts, r, "users/"));
  }

  private Reply recent(Account me) {
    List<String> ids = me.recent.stream().filter(id -> !me.blocked.contains(id)).toList();
    return ok(obj("results", usersById(ids)));
  }

  private Reply exist(Account me, Request r) {
    String ids = r.param("user_ids", "");
    return ok(obj("existing_users", usersById(List.of(ids.split("[;,]")))));
  }

  /** The user objects of the ids that are live accounts, in order. */
  private List<Object> usersById(Iterable<String> ids) {
    List<Object> result = new ArrayList<>();
    for (String id : ids) {
      Account account = find(id.trim());
      if (account != null) {
        result.add(user(account));
      }
    }
    return result;
  }

  private Reply block(Account me, String id, Request r, boolean block) {
    Account target = find(id);
    String fullNumber = r.param("full_number", "").replaceAll("\\D", "");
    if (target == null && !fullNumber.isEmpty()) {
      target = accounts.values().stream()
          .filter(a -> a.number().equals(fullNumber)).findFirst().orElse(null);
    }
    if (target == null) {
      throw stop(404, "No such user.");
    }
    if (target == me) {
      throw stop(400, "You cannot block yourself.");
    }
    if (block) {
      me.blocked.add(target.id);
    } else {
      me.blocked.remove(target.id);
    }
    return ok(obj());
  }

  private Reply updateSelf(Account me, Request r) {
    String fullName = r.param("full_name");
    String shortName = r.param("short_name");
    String unlisted = r.param("unlisted");
    if (fullName != null && fullName.isBlank() || shortName != null && shortName.isBlank()) {
      throw new Stop(400, fieldError(fullName != null && fullName.isBlank() ? "full_name"
          : "short_name", "A name cannot be empty."));
    }
    if (unlisted != null && !unlisted.equalsIgnoreCase("true")
        && !unlisted.equalsIgnoreCase("false")) {
      throw new Stop(400, fieldError("unlisted", "Use true or false."));
    }
    if (fullName != null) {
      me.fullName = fullName.trim();
    }
    if (shortName != null) {
      me.shortName = shortName.trim();
    }
    if (unlisted != null) {
      me.unlisted = Boolean.parseBoolean(unlisted.toLowerCase());
    }
    if (r.files.containsKey("avatar")) {
      me.avatar = store(r.files.get("avatar"));
    }
    return ok(obj("user", user(me)));
  }

  private Reply updateDevice(Account me, Request r) {
    String token = r.param("device_token", "");
    if (token.isEmpty()) {
      throw new Stop(400, fieldError("device_token", "This field is required."));
    }
    me.deviceToken = token;
    return ok(obj());
  }

  /**
   * Replaces the caller's contacts: one param per phone, "+E.164" = "given+display". A key
   * without "+" (the app's digits-only fallback) is read as a national number of the caller's
   * country; other params (waterfall_id) are not phone numbers and are skipped.
   */
  private Reply updateContacts(Account me, Request r) {
    me.contacts.clear();
    for (Map.Entry<String, String> param : r.params.entrySet()) {
      String key = param.getKey();
      String digits = key.replaceAll("\\D", "");
      if (digits.length() < 3 || !key.matches("[+ ]?[\\d ()./-]+")) {
        continue;
      }
      // A "+" that was sent unescaped arrives as a space.
      boolean international = key.startsWith("+") || key.startsWith(" ");
      String number = international ? digits : me.countryCode + digits.replaceFirst("^0+", "");
      String value = param.getValue();
      int plus = value.indexOf('+');
      String given = plus < 0 ? value : value.substring(0, plus);
      String display = plus < 0 ? "" : value.substring(plus + 1);
      me.contacts.put(number, display.isBlank() ? given : display);
    }
    return ok(obj());
  }

  // ---- messages ----

  private Reply send(Account me, Request r) {
    String uuid = r.param("uuid", "");
    if (!uuid.isEmpty() && me.sentUuids.containsKey(uuid)) {
      return ok(obj("id", me.sentUuids.get(uuid))); // a retry of a message already taken
    }
    int type = (int) number(r, "type", -1);
    if (type != 1 && type != 2) {
      throw new Stop(400, fieldError("type", "Only photos (1) and videos (2) can be sent."));
    }
    String previousId = r.param("previous_message_id", "").trim();
    Message previous = messages.get(previousId);
    boolean isReply = previous != null && previous.recipient == me;
    Account to = isReply ? previous.sender : find(r.param("recipient", "").trim());
    if (to == null || !to.live) {
      throw new Stop(400, fieldError("recipient", "No such user."));
    }
    Upload media = r.files.get("media");
    if (media == null || media.data().length == 0) {
      throw new Stop(400, fieldError("media", "A photo or video file is needed."));
    }
    long now = now();
    while (!me.sendTimes.isEmpty() && me.sendTimes.peekFirst() <= now - 60_000) {
      me.sendTimes.pollFirst();
    }
    if (messageRateLimit > 0 && me.sendTimes.size() >= messageRateLimit) {
      throw stop(429, "Too many messages: try again in a minute.");
    }
    me.sendTimes.addLast(now);
    Message message = newMessage(type, me, to, r.param("text", ""));
    message.media = store(media);
    message.sentAt = number(r, "sent_at", now / 1000.0);
    message.textOffset = number(r, "text_offset", 0);
    message.mirrored = Boolean.parseBoolean(r.param("mirrored", "false"));
    message.previousMessageId = previousId.isEmpty() ? null : previousId;
    if (isReply) {
      message.reply = true;
      message.previousText = previous.text;
      message.previousTextOffset = previous.textOffset;
    }
    deliver(message);
    if (!uuid.isEmpty()) {
      me.sentUuids.put(uuid, message.id);
    }
    return ok(obj("id", message.id));
  }

  /** A text reply: goes to the original sender with the replied media; the original is done. */
  private Reply reply(Account me, String id, Request r) {
    Message original = held(me, id);
    String text = r.param("text", "");
    if (text.isBlank()) {
      throw new Stop(400, fieldError("text", "A reply needs text."));
    }
    Message message = newMessage(original.type, me, original.sender, text);
    message.media = original.media;
    message.mirrored = original.mirrored;
    message.textOffset = number(r, "text_offset", 0);
    message.previousMessageId = original.id;
    message.reply = true;
    message.previousText = original.text;
    message.previousTextOffset = original.textOffset;
    me.inbox.remove(original);
    deliver(message);
    return ok(obj());
  }

  private Reply deleteMessage(Account me, String id) {
    Message message = messages.get(id);
    // The recipient deletes a message it holds; the sender may take back one not yet deleted.
    if (message != null && (message.recipient == me || message.sender == me)
        && message.recipient.inbox.remove(message)) {
      return ok(obj());
    }
    throw stop(404, "No such message.");
  }

  private Message newMessage(int type, Account from, Account to, String text) {
    Message message = new Message(String.valueOf(lastMessageId.incrementAndGet()), type, from, to, text);
    message.sentAt = now() / 1000.0;
    return message;
  }

  /** Keeps the message; it reaches the recipient's inbox unless the recipient blocks the sender. */
  private void deliver(Message message) {
    messages.put(message.id, message);
    Account to = message.recipient;
    if (!to.live || to.blocked.contains(message.sender.id)) {
      return;
    }
    to.inbox.add(message);
    if (message.type == 1 || message.type == 2) {
      to.recent.remove(message.sender.id);
      to.recent.addFirst(message.sender.id);
      if (to.recent.size() > RECENT_LIMIT) {
        to.recent.removeLast();
      }
    }
  }

  /** What the caller holds, in arrival order; messages of senders blocked later are held back. */
  List<Message> inbox(Account me) {
    return me.inbox.stream().filter(m -> !me.blocked.contains(m.sender.id)).toList();
  }

  private Message held(Account me, String id) {
    return inbox(me).stream().filter(m -> m.id.equals(id)).findFirst()
        .orElseThrow(() -> stop(404, "No such message."));
  }

  // ---- files ----

  private String store(Upload upload) {
    if (upload == null) {
      return null;
    }
    String type = upload.contentType() == null ? "" : upload.contentType().split(";")[0].trim();
    String name = upload.fileName() == null ? "" : upload.fileName();
    String ext = name.matches(".*\\.[A-Za-z0-9]{1,5}")
        ? name.substring(name.lastIndexOf('.') + 1).toLowerCase()
        : switch (type) {
          case "image/jpeg" -> "jpg";
          case "image/png" -> "png";
          case "video/mp4" -> "mp4";
          default -> "bin";
        };
    if (type.isEmpty() || type.equals("application/octet-stream")) {
      type = switch (ext) {
        case "jpg", "jpeg" -> "image/jpeg";
        case "png", "gif", "webp" -> "image/" + ext;
        case "mp4" -> "video/mp4";
        case "3gp" -> "video/3gpp";
        default -> "application/octet-stream";
      };
    }
    String key = lastBlobId.incrementAndGet() + "." + ext;
    blobs.put(key, new Blob(type, upload.data()));
    return key;
  }

  private Reply media(String key) {
    Blob blob = blobs.get(key);
    if (blob == null) {
      throw stop(404, "No such file.");
    }
    return new Reply(200, blob.data(), blob.contentType());
  }

  // ---- JSON shapes and helpers ----

  Map<String, Object> user(Account a) {
    return obj("id", a.id, "country_code", a.countryCode, "national_number", a.nationalNumber,
        "full_name", a.fullName, "short_name", a.shortName, "avatar", url(a.avatar),
        "unlisted", String.valueOf(a.unlisted));
  }

  private Map<String, Object> message(Message m) {
    return obj("id", m.id, "type", m.type, "sender", user(m.sender),
        "recipient", user(m.recipient), "media", url(m.media), "sent_at", m.sentAt,
        "text", m.text, "text_offset", m.textOffset, "mirrored", m.mirrored,
        "previous_message_id", m.previousMessageId,
        "in_contacts", m.recipient.contacts.containsKey(m.sender.number()),
        "is_reply", m.reply, "previous_text", m.previousText,
        "previous_text_offset", m.previousTextOffset);
  }

  /** One page ("page" from 1) with absolute next/previous URLs, null at the ends. */
  private Map<String, Object> page(List<Object> items, Request r, String path) {
    int page = Math.max(1, (int) number(r, "page", 1));
    int from = (int) Math.min(items.size(), (long) (page - 1) * pageSize);
    int to = Math.min(items.size(), from + pageSize);
    String next = to < items.size() ? baseUrl.get() + path + "?page=" + (page + 1) : null;
    String previous = page > 1 ? baseUrl.get() + path + "?page=" + (page - 1) : null;
    return obj("count", items.size(), "next", next, "previous", previous,
        "results", new ArrayList<>(items.subList(from, to)));
  }

  private String url(String blobKey) {
    return blobKey == null ? null : baseUrl.get() + "media/" + blobKey;
  }

  Account find(String id) {
    return team.id.equals(id) ? team : accounts.get(id);
  }

  Account findByNumber(String countryCode, String nationalNumber) {
    return byNumber.get(numberKey(countryCode, nationalNumber));
  }

  String issuedCode(String countryCode, String nationalNumber) {
    Code code = codes.get(numberKey(countryCode, nationalNumber));
    return code == null ? null : code.code();
  }

  /** The key of a number in byNumber and codes: the digits of country code and national number. */
  private static String numberKey(String countryCode, String nationalNumber) {
    return countryCode.replaceAll("\\D", "") + " " + nationalNumber.replaceAll("\\D", "");
  }

  private static String digits(Request r, String name) {
    String value = r.param(name, "").replaceAll("\\D", "");
    if (value.isEmpty()) {
      throw new Stop(400, fieldError(name, "This field is required."));
    }
    return value;
  }

  private static double number(Request r, String name, double fallback) {
    String value = r.param(name, "").trim();
    try {
      double number = value.isEmpty() ? fallback : Double.parseDouble(value);
      if (!Double.isFinite(number)) {
        throw new NumberFormatException();
      }
      return number;
    } catch (NumberFormatException e) {
      throw new Stop(400, fieldError(name, "Not a number: " + value));
    }
  }

  private static Map<String, Object> fieldError(String field, String message) {
    return obj("description", message, "errors", obj(field, List.of(message)));
  }

  static Stop stop(int status, String description) {
    return new Stop(status, obj("description", description));
  }

  private static Reply ok(Map<String, Object> body) {
    return new Reply(200, body, JSON);
  }

  private static long now() {
    return System.currentTimeMillis();
  }
}
