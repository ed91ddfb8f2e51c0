/*
 * Reads and writes a DeletePepperMessage as a JSON object with message_id, requesting_user_id and
 * failure_count fields. parseFromJson loops over an object's fields and hands each one to
 * parseField, which sets the matching field and reports whether it knew the name. Unknown fields
 * are skipped by the loop.
 */
package com.dalnera.pepper.message.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class DeletePepperMessageJson {
   public static final DeletePepperMessage parseFromJson(JsonParser jp) throws IOException {
      DeletePepperMessage instance = new DeletePepperMessage();
      // Called with the parser on the value's first token; a non-object value is skipped and gives
      // null, which the batch parser then drops.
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

   public static final boolean parseField(DeletePepperMessage instance, String fieldName, JsonParser jp) throws IOException {
      if ("message_id".equals(fieldName)) {
         instance.messageId = (jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null);
         return true;
      }
      if ("requesting_user_id".equals(fieldName)) {
         instance.requestingUserId = (jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null);
         return true;
      }
      if ("failure_count".equals(fieldName)) {
         // getIntValue needs a numeric token, so Jackson throws here if failure_count is null or a
         // string.
         instance.failureCount = jp.getIntValue();
         return true;
      }
      return false;
   }

   public static final void serialize(JsonGenerator jgen, DeletePepperMessage object, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
         jgen.writeStartObject();
      }
      if (object.messageId != null) {
         jgen.writeStringField("message_id", object.messageId);
      }
      if (object.requestingUserId != null) {
         jgen.writeStringField("requesting_user_id", object.requestingUserId);
      }
      // failure_count is always written, even when it is zero, while null ids are left out.
      jgen.writeNumberField("failure_count", object.failureCount);
      if (writeStartAndEnd) {
         jgen.writeEndObject();
      }
   }
}
