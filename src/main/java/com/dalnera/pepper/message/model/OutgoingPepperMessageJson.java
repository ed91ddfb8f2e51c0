/*
 * Reads and writes an OutgoingPepperMessage as one JSON object that holds its own fields
 * (auth_sender_user_id, uuid, failure_count, media_path) alongside the base message fields. Names
 * this class doesn't know are passed to PepperMessageJson.parseField. serialize appends the base
 * fields inside the same object. There is no string helper here, so callers supply their own
 * parser or generator.
 */
package com.dalnera.pepper.message.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class OutgoingPepperMessageJson {
   public static final OutgoingPepperMessage parseFromJson(JsonParser jp) throws IOException {
      OutgoingPepperMessage instance = new OutgoingPepperMessage();
      // The parser must already be on the value's first token; a non-object value is skipped and
      // gives null.
      if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
         jp.skipChildren();
         instance = null;
      } else {
         while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
            parseField(instance, fieldName, jp);
            jp.skipChildren(); // skip whatever of the value was not read
         }
      }
      return instance;
   }

   public static final boolean parseField(OutgoingPepperMessage instance, String fieldName, JsonParser jp) throws IOException {
      if ("auth_sender_user_id".equals(fieldName)) {
         instance.authSenderUserId = (jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null);
         return true;
      }
      if ("uuid".equals(fieldName)) {
         instance.uuid = (jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null);
         return true;
      }
      if ("failure_count".equals(fieldName)) {
         // Jackson throws here if the failure_count value is not numeric.
         instance.failureCount = jp.getIntValue();
         return true;
      }
      if ("media_path".equals(fieldName)) {
         instance.mediaPath = (jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null);
         return true;
      }
      return PepperMessageJson.parseField(instance, fieldName, jp);
   }

   public static final void serialize(JsonGenerator jgen, OutgoingPepperMessage object, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
         jgen.writeStartObject();
      }
      if (object.authSenderUserId != null) {
         jgen.writeStringField("auth_sender_user_id", object.authSenderUserId);
      }
      if (object.uuid != null) {
         jgen.writeStringField("uuid", object.uuid);
      }
      // failure_count is written even at zero, so a round trip keeps the count that prepare has
      // built up.
      jgen.writeNumberField("failure_count", object.failureCount);
      if (object.mediaPath != null) {
         jgen.writeStringField("media_path", object.mediaPath);
      }
      // The base fields follow in the same object; passing false stops PepperMessageJson from
      // opening a second one.
      PepperMessageJson.serialize(jgen, object, false);
      if (writeStartAndEnd) {
         jgen.writeEndObject();
      }
   }
}
