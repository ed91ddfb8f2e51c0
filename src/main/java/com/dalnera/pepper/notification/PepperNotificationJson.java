package com.dalnera.pepper.notification;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnera.common.json.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Maps PepperNotification to JSON and back. The short keys "u" and "m" hold url and messageId, and
 * the writer and parser must agree on every key.
 */
public final class PepperNotificationJson {
  public static final PepperNotification parseNotification(JsonParser jp_obj) throws IOException {
    PepperNotification notification = new PepperNotification();
    // Any token other than START_OBJECT gives null.
    if (jp_obj.getCurrentToken() != JsonToken.START_OBJECT) {
      jp_obj.skipChildren();
      return null;
    }
    // Reads name/value pairs until END_OBJECT. Names parseField does not know leave the
    // notification unchanged.
    while (jp_obj.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp_obj.getCurrentName();
      jp_obj.nextToken();
      parseField(notification, fieldName, jp_obj);
      jp_obj.skipChildren();
    }
    return notification;
  }

  public static final boolean parseField(PepperNotification notification, String fieldName, JsonParser jp) throws IOException {
    if ("msg".equals(fieldName)) {
      // A JSON null stores null in the field.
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
    // Unknown field names return false and set nothing.
    return false;
  }

  public static final PepperNotification fromJson(String s) throws IOException {
    JsonParser jp_obj = JsonUtil.factory.createParser(s);
    jp_obj.nextToken();
    return parseNotification(jp_obj);
  }

  public static final void writeNotification(JsonGenerator jGen, PepperNotification obj,
      boolean emitNullFields) throws IOException {

    // Despite its name, emitNullFields only decides whether the object's braces are written around
    // the fields. toJson passes true.
    if (emitNullFields) {
      jGen.writeStartObject();
    }

    // Null fields are never written, so after a round trip they come back null.
    if (obj.msg != null) {
      jGen.writeStringField("msg", obj.msg);
    }

    if (obj.category != null) {
      jGen.writeStringField("category", obj.category);
    }

    if (obj.url != null) {
      jGen.writeStringField("u", obj.url);
    }

    if (obj.badge != null) {
      jGen.writeStringField("badge", obj.badge);
    }

    if (obj.from != null) {
      jGen.writeStringField("from", obj.from);
    }

    if (obj.messageId != null) {
      jGen.writeStringField("m", obj.messageId);
    }

    if (emitNullFields) {
      jGen.writeEndObject();
    }
  }

  public static final String toJson(PepperNotification obj) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jGen = JsonUtil.factory.createGenerator(sw);
    writeNotification(jGen, obj, true);
    // The generator is closed before the writer's text is taken.
    jGen.close();
    return sw.toString();
  }

}
