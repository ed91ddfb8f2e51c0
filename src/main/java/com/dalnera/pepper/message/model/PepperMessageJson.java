/*
 * Parses and writes the base message fields for the incoming and outgoing message converters; it
 * has no whole-object reader of its own. parseField matches one field name at a time and returns
 * false for names it doesn't know. serialize writes the base fields either as a full object or,
 * with writeStartAndEnd false, into an object the caller has already opened. Sender and recipient
 * are handed to PepperUserJson.
 */
package com.dalnera.pepper.message.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnera.pepper.users.model.PepperUserJson;

import java.io.IOException;

public final class PepperMessageJson {
   /**
    * Expects the parser to sit on the field's value token, where the callers' loops leave it.
    */
   public static final boolean parseField(PepperMessage instance, String fieldName, JsonParser jp) throws IOException {
      if ("type".equals(fieldName)) {
         // type is stored as given, without a check; an unknown number only fails later, in
         // getType.
         instance.type = jp.getIntValue();
         return true;
      }
      if ("mirrored".equals(fieldName)) {
         instance.mirrored = jp.getBooleanValue();
         return true;
      }
      if ("recipient".equals(fieldName)) {
         instance.recipient = PepperUserJson.parseUser(jp);
         return true;
      }
      if ("id".equals(fieldName)) {
         instance.id = (jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null);
         return true;
      }
      if ("text".equals(fieldName)) {
         // A JSON null here replaces the empty default text with null.
         instance.text = (jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null);
         return true;
      }
      if ("media".equals(fieldName)) {
         instance.media = (jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null);
         return true;
      }
      if ("text_offset".equals(fieldName)) {
         instance.textOffset = jp.getDoubleValue();
         return true;
      }
      if ("sent_at".equals(fieldName)) {
         instance.sentAt = jp.getDoubleValue();
         return true;
      }
      if ("previous_message_id".equals(fieldName)) {
         instance.previousMessageId = (jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null);
         return true;
      }
      if ("sender".equals(fieldName)) {
         instance.sender = PepperUserJson.parseUser(jp);
         return true;
      }
      return false;
   }

   public static final void serialize(JsonGenerator jgen, PepperMessage object, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
         jgen.writeStartObject();
      }
      // Numeric and boolean fields are written every time, while string and user fields are
      // written only when non-null.
      jgen.writeNumberField("type", object.type);
      jgen.writeBooleanField("mirrored", object.mirrored);
      if (object.recipient != null) {
         // PepperUserJson writes the user value under the field name given just above.
         jgen.writeFieldName("recipient");
         PepperUserJson.writeUser(jgen, object.recipient, true);
      }
      if (object.id != null) {
         jgen.writeStringField("id", object.id);
      }
      if (object.text != null) {
         jgen.writeStringField("text", object.text);
      }
      if (object.media != null) {
         jgen.writeStringField("media", object.media);
      }
      jgen.writeNumberField("text_offset", object.textOffset);
      jgen.writeNumberField("sent_at", object.sentAt);
      if (object.previousMessageId != null) {
         jgen.writeStringField("previous_message_id", object.previousMessageId);
      }
      if (object.sender != null) {
         jgen.writeFieldName("sender");
         PepperUserJson.writeUser(jgen, object.sender, true);
      }
      if (writeStartAndEnd) {
         jgen.writeEndObject();
      }
   }
}
