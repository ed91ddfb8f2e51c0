/*
 * Reads and writes an IncomingPepperMessage as one flat JSON object. parseField handles the four
 * fields this type adds and hands any other name to PepperMessageJson.parseField, so the base
 * message fields are set on the same instance. serialize writes the added fields and then the base
 * fields inside the same object, by passing false for writeStartAndEnd. toJsonString renders a
 * whole message to a string.
 */
package com.dalnera.pepper.message.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.StringWriter;

public final class IncomingPepperMessageJson {
   public static final IncomingPepperMessage parseFromJson(JsonParser jp) throws IOException {
      IncomingPepperMessage instance = new IncomingPepperMessage();
      // A value that is not an object is skipped and gives null, so callers such as the response
      // parser get a null message.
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

   public static final boolean parseField(IncomingPepperMessage instance, String fieldName, JsonParser jp) throws IOException {
      if ("in_contacts".equals(fieldName)) {
         instance.inContacts = jp.getBooleanValue();
         return true;
      }
      if ("previous_text_offset".equals(fieldName)) {
         instance.previousTextOffset = jp.getDoubleValue();
         return true;
      }
      if ("previous_text".equals(fieldName)) {
         instance.previousText = (jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText());
         return true;
      }
      // The JSON name is_reply maps to the replied field.
      if ("is_reply".equals(fieldName)) {
         instance.replied = jp.getBooleanValue();
         return true;
      }
      // Returns false only when neither this class nor the base parser knows the name;
      // parseFromJson ignores the result either way.
      return PepperMessageJson.parseField(instance, fieldName, jp);
   }

   public static final void serialize(JsonGenerator jgen, IncomingPepperMessage object, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
         jgen.writeStartObject();
      }
      // in_contacts, previous_text_offset and is_reply are always written, while previous_text is
      // written only when it is non-null.
      jgen.writeBooleanField("in_contacts", object.inContacts);
      jgen.writeNumberField("previous_text_offset", object.previousTextOffset);
      if (object.previousText != null) {
         jgen.writeStringField("previous_text", object.previousText);
      }
      jgen.writeBooleanField("is_reply", object.replied);
      // Passing false keeps the base fields inside the object opened above instead of starting a
      // nested one.
      PepperMessageJson.serialize(jgen, object, false);
      if (writeStartAndEnd) {
         jgen.writeEndObject();
      }
   }

   public static final String toJsonString(IncomingPepperMessage object) throws IOException {
      StringWriter sw = new StringWriter();
      JsonGenerator jgen = com.dalnera.common.json.JsonUtil.factory.createGenerator(sw);
      IncomingPepperMessageJson.serialize(jgen, object, true);
      jgen.close();
      return sw.toString();
   }
}
