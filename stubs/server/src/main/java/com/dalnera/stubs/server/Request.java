package com.dalnera.stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One parsed HTTP request: method, path segments, the token, and the params from the query string
 * and from a form or multipart body (files apart).
 */
final class Request {
  /** An uploaded file part. */
  record Upload(String fileName, String contentType, byte[] data) {}

  /** Thrown for a body that cannot be read; answered with 400. */
  static final class BadRequest extends RuntimeException {
    BadRequest(String message) {
      super(message);
    }
  }

  private static final Pattern PARAM =
      Pattern.compile(";\\s*([\\w*-]+)\\s*=\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^;\\s]*)");

  final String method;
  final List<String> path = new ArrayList<>();
  final Map<String, String> params = new LinkedHashMap<>();
  final Map<String, Upload> files = new LinkedHashMap<>();
  final String token;

  Request(String method, String rawPath, String token) {
    this.method = method;
    this.token = token;
    // The app's "/users/recent/" gives a double slash after the base URL: empty segments are
    // dropped, so "//users/recent/" and "users/recent" are the same path.
    for (String segment : rawPath.split("/")) {
      if (!segment.isEmpty()) {
        path.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
      }
    }
  }

  static Request read(HttpExchange exchange) throws IOException {
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    String token = null;
    if (auth != null && auth.regionMatches(true, 0, "Token ", 0, 6)) {
      token = auth.substring(6).trim();
    }
    // The request target as sent: URI.getRawPath() would read "//users/recent/" (which the app
    // asks for) as host "users" and path "/recent/".
    String target = exchange.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "");
    int question = target.indexOf('?');
    Request request = new Request(exchange.getRequestMethod().toUpperCase(),
        question < 0 ? target : target.substring(0, question), token);
    if (question >= 0) {
      request.parseForm(target.substring(question + 1), StandardCharsets.UTF_8);
    }
    byte[] body = exchange.getRequestBody().readAllBytes();
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    if (body.length > 0 && type != null) {
      String mime = type.split(";", 2)[0].trim().toLowerCase();
      Map<String, String> typeParams = headerParams(type);
      if (mime.equals("application/x-www-form-urlencoded")) {
        request.parseForm(new String(body, StandardCharsets.ISO_8859_1), charset(typeParams));
      } else if (mime.equals("multipart/form-data")) {
        String boundary = typeParams.get("boundary");
        if (boundary == null || boundary.isEmpty()) {
          throw new BadRequest("Multipart body without a boundary.");
        }
        request.parseMultipart(body, boundary);
      }
    }
    return request;
  }

  String param(String name) {
    return params.get(name);
  }

  String param(String name, String fallback) {
    String value = params.get(name);
    return value == null ? fallback : value;
  }

  /** Decodes "a=1&b=2"; %XX escapes are bytes in the given charset. */
  void parseForm(String form, Charset charset) {
    for (String pair : form.split("&")) {
      if (pair.isEmpty()) {
        continue;
      }
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      params.put(decode(key, charset), decode(value, charset));
    }
  }

  private static String decode(String text, Charset charset) {
    try {
      return URLDecoder.decode(text, charset);
    } catch (IllegalArgumentException e) {
      throw new BadRequest("Badly encoded form field.");
    }
  }

  /** Splits a multipart/form-data body on its boundary; parts with a filename become files. */
  void parseMultipart(byte[] body, String boundary) {
    byte[] dashBoundary = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    int pos = indexOf(body, dashBoundary, 0);
    if (pos < 0) {
      throw new BadRequest("Multipart body without its boundary.");
    }
    pos += dashBoundary.length;
    while (true) {
      if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
        return; // the closing delimiter
      }
      int headersStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos) + 2;
      int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
      int end = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd);
      if (headersStart < 2 || headersEnd < 0 || end < 0) {
        throw new BadRequest("Truncated multipart body.");
      }
      String name = null;
      String fileName = null;
      String contentType = null;
      String headers = new String(body, headersStart, Math.max(0, headersEnd - headersStart),
          StandardCharsets.UTF_8);
      for (String line : headers.split("\r\n")) {
        int colon = line.indexOf(':');
        if (colon < 0) {
          continue;
        }
        String header = line.substring(0, colon).trim().toLowerCase();
        String value = line.substring(colon + 1).trim();
        if (header.equals("content-disposition")) {
          Map<String, String> disposition = headerParams(value);
          name = disposition.get("name");
          fileName = disposition.get("filename");
        } else if (header.equals("content-type")) {
          contentType = value;
        }
      }
      byte[] data = Arrays.copyOfRange(body, headersEnd + 4, end);
      if (name != null) {
        if (fileName != null) {
          if (!fileName.isEmpty() || data.length > 0) {
            files.put(name, new Upload(fileName, contentType, data));
          }
        } else {
          Charset charset = contentType == null ? StandardCharsets.UTF_8
              : charset(headerParams(contentType));
          params.put(name, new String(data, charset));
        }
      }
      pos = end + delimiter.length;
    }
  }

  /** The ";k=v" parameters of a header value, keys in lower case, quotes removed. */
  static Map<String, String> headerParams(String value) {
    Map<String, String> result = new LinkedHashMap<>();
    Matcher matcher = PARAM.matcher(value);
    while (matcher.find()) {
      String text = matcher.group(3) != null
          ? matcher.group(3).replaceAll("\\\\(.)", "$1") : matcher.group(2);
      result.putIfAbsent(matcher.group(1).toLowerCase(), text);
    }
    return result;
  }

  private static Charset charset(Map<String, String> typeParams) {
    try {
      String name = typeParams.get("charset");
      return name == null ? StandardCharsets.UTF_8 : Charset.forName(name);
    } catch (IllegalArgumentException e) {
      return StandardCharsets.UTF_8;
    }
  }

  private static int indexOf(byte[] data, byte[] pattern, int from) {
    outer:
    for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
      for (int j = 0; j < pattern.length; j++) {
        if (data[i + j] != pattern[j]) {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }
}
