/*
 * Converts PepperUser objects to and from JSON with Jackson's streaming parser and generator.
 * parseUser walks one object and hands each field to parseField, while toJson writes through
 * writeUser into a string. Both directions use the same seven keys, all as text.
 */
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

public static final boolean parseField(PepperUser obj, String fieldName,
  JsonParser parser) throws IOException {
 boolean parsed = true;
 if ("country_code".equals(fieldName)) {
  // JSON null becomes Java null; a number or boolean value is kept as its text form.
  obj.countryCode = parser.getCurrentToken() != JsonToken.VALUE_NULL ? parser.getText() : null;
 } else if ("id".equals(fieldName)) {
  obj.id = parser.getCurrentToken() != JsonToken.VALUE_NULL ? parser.getText() : null;
 } else if ("avatar".equals(fieldName)) {
  obj.avatar = parser.getCurrentToken() != JsonToken.VALUE_NULL ? parser.getText() : null;
 } else if ("short_name".equals(fieldName)) {
  obj.shortName = parser.getCurrentToken() != JsonToken.VALUE_NULL ? parser.getText() : null;
 } else if ("unlisted".equals(fieldName)) {
  obj.unlisted = parser.getCurrentToken() != JsonToken.VALUE_NULL ? parser.getText() : null;
 } else if ("full_name".equals(fieldName)) {
  obj.fullName = parser.getCurrentToken() != JsonToken.VALUE_NULL ? parser.getText() : null;
 } else if ("national_number".equals(fieldName)) {
  obj.nationalNumber = parser.getCurrentToken() != JsonToken.VALUE_NULL ? parser.getText() : null;
 } else 
{
  // Unknown keys return false, and their value is left for the caller to skip.
  parsed = false;
}
 return parsed;
}

public static final PepperUser parseUser(JsonParser parser)
  throws IOException {
 PepperUser obj = new PepperUser();
 // The parser must already sit on the opening brace; otherwise the value is skipped and null
 // returned.
 if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
  parser.skipChildren();
  return null;
 }
 while (parser.nextToken() != JsonToken.END_OBJECT) {
  String fieldName = parser.getCurrentName();
  // Move from the name to its value; skipChildren then passes any nested object or array so the
  // loop resumes at the next name.
  parser.nextToken();
  parseField(obj, fieldName, parser);
  parser.skipChildren();
 }
 return obj;
}

public static final PepperUser parseUser(String json)
  throws IOException {
 JsonParser parser = JsonUtil.factory.createParser(json);
 // Step onto the first token so the overload sees START_OBJECT.
 parser.nextToken();
 return parseUser(parser);
}

public static final void writeUser(JsonGenerator jsonGenerator,
  PepperUser obj, boolean writeStartAndEnd) throws IOException {
 // Passing false lets a caller write these fields inside an object it has already opened.
 if (writeStartAndEnd) {
  jsonGenerator.writeStartObject();
 }
 // Null fields are omitted rather than written as null, and parsing the output leaves them null.
 if (obj.countryCode != null) {
  jsonGenerator.writeStringField("country_code", obj.countryCode);
 }
 if (obj.id != null) {
  jsonGenerator.writeStringField("id", obj.id);
 }
 if (obj.avatar != null) {
  jsonGenerator.writeStringField("avatar", obj.avatar);
 }
 if (obj.shortName != null) {
  jsonGenerator.writeStringField("short_name", obj.shortName);
 }
 if (obj.unlisted != null) {
  jsonGenerator.writeStringField("unlisted", obj.unlisted);
 }
 if (obj.fullName != null) {
  jsonGenerator.writeStringField("full_name", obj.fullName);
 }
 if (obj.nationalNumber != null) {
  jsonGenerator.writeStringField("national_number", obj.nationalNumber);
 }
 if (writeStartAndEnd) {
  jsonGenerator.writeEndObject();
 }
}

public static final String toJson(PepperUser user) throws IOException {
 StringWriter writer = new StringWriter();
 JsonGenerator jsonGenerator =
   JsonUtil.factory.createGenerator(writer);
 writeUser(jsonGenerator, user, true);
 // Closing flushes buffered output into the writer before it is read.
 jsonGenerator.close();
 return writer.toString();
}

}
