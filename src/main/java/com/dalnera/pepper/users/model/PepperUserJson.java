package com.dalnera.pepper.users.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnera.common.json.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Reads and writes PepperUser objects as JSON.
 */
public final class PepperUserJson {

/**
 * Returns false for names it does not know and leaves obj unchanged. A VALUE_NULL token sets the
 * matching field to null.
 */
public static final boolean parseField(PepperUser obj, String fieldName,
  JsonParser parser) throws IOException {
 boolean parsed = true;
 if ("country_code".equals(fieldName)) {
  obj.countryCode = parser.c() != JsonToken.VALUE_NULL ? parser.f() : null;
 } else if ("id".equals(fieldName)) {
  obj.id = parser.c() != JsonToken.VALUE_NULL ? parser.f() : null;
 } else if ("avatar".equals(fieldName)) {
  obj.avatar = parser.c() != JsonToken.VALUE_NULL ? parser.f() : null;
 } else if ("short_name".equals(fieldName)) {
  obj.shortName = parser.c() != JsonToken.VALUE_NULL ? parser.f() : null;
 } else if ("unlisted".equals(fieldName)) {
  obj.unlisted = parser.c() != JsonToken.VALUE_NULL ? parser.f() : null;
 } else if ("full_name".equals(fieldName)) {
  obj.fullName = parser.c() != JsonToken.VALUE_NULL ? parser.f() : null;
 } else if ("national_number".equals(fieldName)) {
  obj.nationalNumber = parser.c() != JsonToken.VALUE_NULL ? parser.f() : null;
 } else 
{
  parsed = false;
}
 return parsed;
}

public static final PepperUser parseUser(JsonParser parser)
  throws IOException {
 PepperUser obj = new PepperUser();
 // Input that does not open with START_OBJECT yields null, not an empty user.
 if (parser.c() != JsonToken.START_OBJECT) {
  parser.b();
  return null;
 }
 while (parser.a() != JsonToken.END_OBJECT) {
  String fieldName = parser.d();
  parser.a();
  // The result is ignored, so unknown fields do not stop the loop or fail the parse.
  parseField(obj, fieldName, parser);
  parser.b();
 }
 return obj;
}

public static final PepperUser parseUser(String json)
  throws IOException {
 JsonParser parser = JsonUtil.factory.a(json);
 parser.a();
 return parseUser(parser);
}

/**
 * Null fields are left out rather than written as null, and parseUser then leaves them unset. Pass
 * false to write the fields into an object the caller has already opened.
 */
public static final void writeUser(JsonGenerator jsonGenerator,
  PepperUser obj, boolean writeStartAndEnd) throws IOException {
 if (writeStartAndEnd) {
  jsonGenerator.c();
 }
 if (obj.countryCode != null) {
  jsonGenerator.a("country_code", obj.countryCode);
 }
 if (obj.id != null) {
  jsonGenerator.a("id", obj.id);
 }
 if (obj.avatar != null) {
  jsonGenerator.a("avatar", obj.avatar);
 }
 if (obj.shortName != null) {
  jsonGenerator.a("short_name", obj.shortName);
 }
 if (obj.unlisted != null) {
  jsonGenerator.a("unlisted", obj.unlisted);
 }
 if (obj.fullName != null) {
  jsonGenerator.a("full_name", obj.fullName);
 }
 if (obj.nationalNumber != null) {
  jsonGenerator.a("national_number", obj.nationalNumber);
 }
 if (writeStartAndEnd) {
  jsonGenerator.d();
 }
}

public static final String toJson(PepperUser user) throws IOException {
 StringWriter writer = new StringWriter();
 JsonGenerator jsonGenerator =
   JsonUtil.factory.a(writer);
 writeUser(jsonGenerator, user, true);
 // The generator is closed before the writer is read so that all buffered output reaches it.
 jsonGenerator.close();
 String json = writer.toString();
 return json;
}

}
