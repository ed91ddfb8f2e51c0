/*
 * Reads and writes PepperNotification as a flat JSON object using the Jackson streaming API. The
 * object has six string fields: msg, category, u (the url), badge, from and m (the message id).
 * Parsing skips unknown fields and nested values. Writing omits null fields, so after a round trip
 * a JSON null and an absent key both become null.
 */
package com.dalnera.pepper.notification;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnera.common.json.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

public final class PepperNotificationJson {
  public static final PepperNotification parseNotification(JsonParser jp) throws IOException {
    PepperNotification notification = new PepperNotification();
    // Expects the parser to be on the object's first token already, which fromJson arranges by
    // advancing once. Anything else, such as an array, is skipped and null is returned.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      // Each pass starts on a field name, and the following nextToken moves onto that field's
      // value.
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(notification, fieldName, jp);
      // For an object or array value, this steps over its contents so the next nextToken lands on
      // the following field name. For a scalar value it does nothing.
      jp.skipChildren();
    }
    return notification;
  }

  public static final boolean parseField(PepperNotification notification, String fieldName, JsonParser jp) throws IOException {
    if ("msg".equals(fieldName)) {
      // getText returns the text form of a number or boolean too, so non-string values are kept as
      // strings.
      notification.msg = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    } else if ("category".equals(fieldName)) {
      notification.category = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    } else if ("u".equals(fieldName)) {
      notification.url = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    } else if ("badge".equals(fieldName)) {
      notification.badge = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    } else if ("from".equals(fieldName)) {
      notification.from = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    } else if ("m".equals(fieldName)) {
      notification.messageId = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    // False marks an unrecognised field. parseNotification ignores this result.
    return false;
  }

  public static final PepperNotification fromJson(String json) throws IOException {
    JsonParser jp = JsonUtil.factory.createParser(json);
    jp.nextToken();
    return parseNotification(jp);
  }

  public static final void writeNotification(JsonGenerator jGen, PepperNotification notification,
      boolean writeStartAndEnd) throws IOException {

    // writeStartAndEnd decides whether the object's braces are written around the fields. toJson
    // passes true.
    if (writeStartAndEnd) {
      jGen.writeStartObject();
    }

    if (notification.msg != null) {
      jGen.writeStringField("msg", notification.msg);
    }

    if (notification.category != null) {
      jGen.writeStringField("category", notification.category);
    }

    if (notification.url != null) {
      jGen.writeStringField("u", notification.url);
    }

    if (notification.badge != null) {
      jGen.writeStringField("badge", notification.badge);
    }

    if (notification.from != null) {
      jGen.writeStringField("from", notification.from);
    }

    if (notification.messageId != null) {
      jGen.writeStringField("m", notification.messageId);
    }

    if (writeStartAndEnd) {
      jGen.writeEndObject();
    }
  }

  public static final String toJson(PepperNotification notification) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jGen = JsonUtil.factory.createGenerator(sw);
    writeNotification(jGen, notification, true);
    // Closing flushes the generator's buffer into the StringWriter. Without it, the returned
    // string can be empty or partial.
    jGen.close();
    return sw.toString();
  }

}
