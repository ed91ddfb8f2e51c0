package com.dalnera.pepper.inboxpager.textreply.model;

import com.a.a.a.e_2;
import com.a.a.a.i;
import com.a.a.a.m;

import java.io.IOException;

public final class TextReplyJobJson {
  public static final TextReplyJob readJob(i jp)
  {
    // Returns null when the current token is not an object, and the caller then drops the entry.
    com.dalnera.pepper.inboxpager.textreply.model.TextReplyJob instance = new TextReplyJob();
    if (jp.c() != m.START_OBJECT) {
      // Advance beyond the current token to set up for the next read
      jp.b();
      instance = null;
    } else {
      for (; jp.a() != m.END_OBJECT; ) {
        String fieldName = jp.d();
        jp.a();
        readJobField(instance, fieldName, jp);
        jp.b();
      }
    }
    return instance;
  }

  public static final boolean readJobField(TextReplyJob instance, String fieldName, i jp)
  {
    boolean matched = true;
    if ("message_id".equals(fieldName)) {
      // A JSON null maps to a null String. A field that is absent leaves the constructor's value
      // in place.
      String value = (jp.c() != m.VALUE_NULL ? jp.f() : null);
      instance.messageId = value;
    } else if ("text".equals(fieldName)) {
      String value = (jp.c() != m.VALUE_NULL ? jp.f() : null);
      instance.text = value;
    } else if ("requesting_user_id".equals(fieldName)) {
      String value = (jp.c() != m.VALUE_NULL ? jp.f() : null);
      instance.requestingUserId = value;
    }else if ("text_offset".equals(fieldName)) {
      // Unlike the string fields, text_offset and failure_count are read without a VALUE_NULL
      // check.
      double value = jp.m();
      instance.textOffset = value;
    } else if ("failure_count".equals(fieldName)) {
      int value = jp.k();
      instance.failureCount = value;
    } else {
      matched = false;
    }
    return matched;
  }

  public static final void writeJob(e_2 jg, TextReplyJob instance, boolean writeStartAndEnd)
      throws IOException
  {
    if (writeStartAndEnd) {
      jg.c();
    }
    // Null strings are omitted on write and read back as absent, so a null survives the round
    // trip.
    if (instance.messageId != null) {
      jg.a("message_id", instance.messageId);
    }
    if (instance.text != null) {
      jg.a("text", instance.text);
    }
    if (instance.requestingUserId != null) {
      jg.a("requesting_user_id", instance.requestingUserId);
    }
    // These numeric fields are always written, including when they are zero.
    jg.a("text_offset", instance.textOffset);
    jg.a("failure_count", instance.failureCount);
    if (writeStartAndEnd) {
      jg.d();
    }
  }
}
