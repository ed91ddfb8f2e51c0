package com.dalnera.pepper.notification;

import com.a.a.a.e_2;
import com.a.a.a.i;
import com.a.a.a.m;
import com.dalnera.common.json.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Maps PepperNotification to JSON and back. The short keys "u" and "m" hold url and messageId, and
 * the writer and parser must agree on every key.
 */
public final class PepperNotificationJson {
  public static final PepperNotification parseNotification(i jp_obj) {
    PepperNotification notification = new PepperNotification();
    // Any token other than START_OBJECT gives null.
    if (jp_obj.c() != m.START_OBJECT) {
      jp_obj.b();
      return null;
    }
    // Reads name/value pairs until END_OBJECT. Names parseField does not know leave the
    // notification unchanged.
    while (jp_obj.a() != m.END_OBJECT) {
      String fieldName = jp_obj.d();
      jp_obj.a();
      parseField(notification, fieldName, jp_obj);
      jp_obj.b();
    }
    return notification;
  }

  public static final boolean parseField(PepperNotification notification, String fieldName, i jp) {
    if ("msg".equals(fieldName)) {
      // A JSON null stores null in the field.
      notification.msg = jp.c() != m.VALUE_NULL ? jp.f() : null;
      return true;
    } else if ("category".equals(fieldName)) {
      notification.category = jp.c() != m.VALUE_NULL ? jp.f() : null;
      return true;
    } else if ("u".equals(fieldName)) {
      notification.url = jp.c() != m.VALUE_NULL ? jp.f() : null;
      return true;
    } else if ("badge".equals(fieldName)) {
      notification.badge = jp.c() != m.VALUE_NULL ? jp.f() : null;
      return true;
    } else if ("from".equals(fieldName)) {
      notification.from = jp.c() != m.VALUE_NULL ? jp.f() : null;
      return true;
    } else if ("m".equals(fieldName)) {
      notification.messageId = jp.c() != m.VALUE_NULL ? jp.f() : null;
      return true;
    }
    // Unknown field names return false and set nothing.
    return false;
  }

  public static final PepperNotification fromJson(String s) {
    i jp_obj = JsonUtil.jsonFactory.a(s);
    jp_obj.a();
    return parseNotification(jp_obj);
  }

  public static final void writeNotification(e_2 jGen, PepperNotification obj,
      boolean emitNullFields) throws IOException {

    // Despite its name, emitNullFields only decides whether c() and d() are called around the
    // fields. toJson passes true.
    if (emitNullFields) {
      jGen.c();
    }

    // Null fields are never written, so after a round trip they come back null.
    if (obj.msg != null) {
      jGen.a("msg", obj.msg);
    }

    if (obj.category != null) {
      jGen.a("category", obj.category);
    }

    if (obj.url != null) {
      jGen.a("u", obj.url);
    }

    if (obj.badge != null) {
      jGen.a("badge", obj.badge);
    }

    if (obj.from != null) {
      jGen.a("from", obj.from);
    }

    if (obj.messageId != null) {
      jGen.a("m", obj.messageId);
    }

    if (emitNullFields) {
      jGen.d();
    }
  }

  public static final String toJson(PepperNotification obj) throws IOException {
    StringWriter sw = new StringWriter();
    e_2 jGen = JsonUtil.jsonFactory.a(sw);
    writeNotification(jGen, obj, true);
    // The generator is closed before the writer's text is taken.
    jGen.close();
    return sw.toString();
  }

}
