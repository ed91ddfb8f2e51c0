/*
 * Streams an IncomingMessageList to and from JSON with Jackson, field by field. parseFromString
 * moves the parser onto the first token and hands off to parseFromJson. parseFromJson loops over
 * the object's fields and lets parseField fill the messages list, delegating each entry to
 * IncomingPepperMessageJson. serialize writes the same shape back, and toJsonString runs it into a
 * StringWriter.
 */
package com.dalnera.pepper.message.api;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnera.common.json.JsonUtil;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.IncomingPepperMessageJson;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes an IncomingMessageList as {"messages":[...]}, each entry in the message's own
 * JSON form.
 */
public final class IncomingMessageListJson {
   public static final IncomingMessageList parseFromJson(JsonParser jp) throws IOException {
      // Anything but an object is skipped and gives null.
      if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
         jp.skipChildren();
         return null;
      }
      IncomingMessageList instance = new IncomingMessageList();
      // Each pass reads the field name, moves to its value and parses it; skipChildren then steps
      // over any object or array that parseField left unread, such as an unknown field's value.
      while (jp.nextToken() != JsonToken.END_OBJECT) {
         String fieldName = jp.getCurrentName();
         jp.nextToken();
         parseField(instance, fieldName, jp);
         jp.skipChildren();
      }
      return instance;
   }

   public static final boolean parseField(IncomingMessageList instance, String fieldName, JsonParser jp) throws IOException {
      if ("messages".equals(fieldName)) {
         List<IncomingPepperMessage> messages = null;
         // A value that is not an array, such as null or a string, leaves messages null rather
         // than an empty list.
         if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
            messages = new ArrayList<IncomingPepperMessage>();
            while (jp.nextToken() != JsonToken.END_ARRAY) {
               // Entries for which parsing returns null are dropped, so the list can be shorter
               // than the JSON array.
               IncomingPepperMessage message = IncomingPepperMessageJson.parseFromJson(jp);
               if (message != null) {
                  messages.add(message);
               }
            }
         }
         instance.messages = messages;
         return true;
      }
      // false reports an unknown field; parseFromJson ignores the result, and the value is
      // skipped.
      return false;
   }

   public static final IncomingMessageList parseFromString(String json) throws IOException {
      JsonParser jp = JsonUtil.factory.createParser(json);
      // A new parser sits before the first token, so this advance puts it on the START_OBJECT that
      // parseFromJson checks for.
      jp.nextToken();
      return parseFromJson(jp);
   }

   public static final void serialize(JsonGenerator jgen, IncomingMessageList object, boolean writeStartAndEnd) throws IOException {
      // Passing false lets a caller write these fields inside an object it has already opened.
      if (writeStartAndEnd) {
         jgen.writeStartObject();
      }
      // A null list writes no messages field at all, and null entries are skipped, so reading the
      // output back gives messages null or a list with no null entries.
      if (object.messages != null) {
         jgen.writeFieldName("messages");
         jgen.writeStartArray();
         for (IncomingPepperMessage message : object.messages) {
            if (message != null) {
               IncomingPepperMessageJson.serialize(jgen, message, true);
            }
         }
         jgen.writeEndArray();
      }
      if (writeStartAndEnd) {
         jgen.writeEndObject();
      }
   }

   public static final String toJsonString(IncomingMessageList object) throws IOException {
      StringWriter sw = new StringWriter();
      JsonGenerator jgen = JsonUtil.factory.createGenerator(sw);
      serialize(jgen, object, true);
      // close flushes the generator into the StringWriter; reading sw before this could give an
      // incomplete string.
      jgen.close();
      return sw.toString();
   }
}
