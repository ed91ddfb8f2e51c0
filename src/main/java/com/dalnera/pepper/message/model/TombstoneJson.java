/*
 * Reads and writes a Tombstone as a JSON object with expiration and id, so tombstones can travel
 * inside TombstoneList JSON. parseFromJson passes each field to parseField and skips whatever that
 * leaves unread.
 */
package com.dalnera.pepper.message.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TombstoneJson {
   public static final Tombstone parseFromJson(JsonParser jp) throws IOException {
      Tombstone instance = new Tombstone();
      // A non-object value is skipped and gives null, which the list parser then drops.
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

   public static final boolean parseField(Tombstone instance, String fieldName, JsonParser jp) throws IOException {
      if ("expiration".equals(fieldName)) {
         // Without an expiration field, the no-arg constructor leaves 0 here, not the -1 that
         // means no expiry.
         instance.expiration = jp.getLongValue();
         return true;
      }
      if ("id".equals(fieldName)) {
         instance.id = (jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText());
         return true;
      }
      return false;
   }

   public static final void serialize(JsonGenerator jgen, Tombstone object, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
         jgen.writeStartObject();
      }
      // expiration is always written, including -1, so the no-expiry marker survives a round trip.
      jgen.writeNumberField("expiration", object.expiration);
      if (object.id != null) {
         jgen.writeStringField("id", object.id);
      }
      if (writeStartAndEnd) {
         jgen.writeEndObject();
      }
   }
}
