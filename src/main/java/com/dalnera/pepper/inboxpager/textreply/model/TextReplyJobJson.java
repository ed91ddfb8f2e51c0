/*
 * Reads and writes a TextReplyJob as a flat JSON object through Jackson's streaming API. readJob
 * expects the parser to sit on START_OBJECT already, walks each field name and passes the value to
 * readJobField, which sets the matching member. writeJob emits the same keys but leaves out null
 * strings, so its output can be read back.
 */
package com.dalnera.pepper.inboxpager.textreply.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TextReplyJobJson {
  public static final TextReplyJob readJob(JsonParser jp)
      throws IOException
  {
    TextReplyJob instance = new TextReplyJob();
    // Any other starting token yields null. skipChildren steps past an array or object, so the
    // caller's parser stays on a token boundary.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      // Advance beyond the current token to set up for the next read
      jp.skipChildren();
      instance = null;
    } else {
      for (; jp.nextToken() != JsonToken.END_OBJECT; ) {
        String fieldName = jp.getCurrentName();
        // Moves from the field name onto its value, which is where readJobField reads.
        jp.nextToken();
        readJobField(instance, fieldName, jp);
        // Skips an unknown field's nested object or array whole, so the next nextToken lands on
        // the following field name. On a scalar value it does nothing.
        jp.skipChildren();
      }
    }
    return instance;
  }

  public static final boolean readJobField(TextReplyJob instance, String fieldName, JsonParser jp)
      throws IOException
  {
    // The result says whether the key was recognised. readJob ignores it, so unknown keys are
    // dropped without error.
    boolean matched = true;
    if ("message_id".equals(fieldName)) {
      instance.messageId = (jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null);
    } else if ("text".equals(fieldName)) {
      instance.text = (jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null);
    } else if ("requesting_user_id".equals(fieldName)) {
      instance.requestingUserId = (jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null);
    }else if ("text_offset".equals(fieldName)) {
      instance.textOffset = jp.getDoubleValue();
    } else if ("failure_count".equals(fieldName)) {
      instance.failureCount = jp.getIntValue();
    } else {
      matched = false;
    }
    return matched;
  }

  public static final void writeJob(JsonGenerator jg, TextReplyJob instance, boolean writeStartAndEnd)
      throws IOException
  {
    // Passing false lets a caller write these fields into an object it has already opened.
    if (writeStartAndEnd) {
      jg.writeStartObject();
    }
    if (instance.messageId != null) {
      jg.writeStringField("message_id", instance.messageId);
    }
    if (instance.text != null) {
      jg.writeStringField("text", instance.text);
    }
    if (instance.requestingUserId != null) {
      jg.writeStringField("requesting_user_id", instance.requestingUserId);
    }
    // The two numbers are written even at zero. Null strings are omitted and so stay null when
    // read back.
    jg.writeNumberField("text_offset", instance.textOffset);
    jg.writeNumberField("failure_count", instance.failureCount);
    if (writeStartAndEnd) {
      jg.writeEndObject();
    }
  }
}
