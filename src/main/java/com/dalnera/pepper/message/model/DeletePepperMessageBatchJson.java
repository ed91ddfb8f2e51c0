/*
 * Converts a DeletePepperMessageBatch to and from JSON with Jackson's streaming parser and
 * generator. parseFromJson walks an object's fields and hands each one to parseField, which builds
 * the messages queue and passes every array element to DeletePepperMessageJson. serialize writes
 * the queue back as an array of message objects. parseFromString and toJsonString wrap these for
 * whole strings, using the shared factory.
 */
package com.dalnera.pepper.message.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.Queue;

public final class DeletePepperMessageBatchJson {
   public static final DeletePepperMessageBatch parseFromJson(JsonParser jp) throws IOException {
      DeletePepperMessageBatch instance = new DeletePepperMessageBatch();
      // The parser must already be on the value's first token; anything other than an object is
      // skipped whole and gives null instead of a batch.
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

   public static final boolean parseField(DeletePepperMessageBatch instance, String fieldName, JsonParser jp) throws IOException {
      if ("messages".equals(fieldName)) {
         Queue<DeletePepperMessage> messages = null;
         // A non-array value, including JSON null, leaves messages null rather than empty.
         // Elements that parse to null, such as plain numbers, are dropped, so [{...}, 5] gives a
         // queue of one.
         if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
            messages = new ArrayDeque<DeletePepperMessage>();
            while (jp.nextToken() != JsonToken.END_ARRAY) {
               DeletePepperMessage message = DeletePepperMessageJson.parseFromJson(jp);
               if (message != null) {
                  messages.add(message);
               }
            }
         }
         instance.messages = messages;
         return true;
      }
      return false;
   }

   public static final DeletePepperMessageBatch parseFromString(String json) throws IOException {
      JsonParser jp = com.dalnera.common.json.JsonUtil.factory.createParser(json);
      // Advances onto the first token, because parseFromJson expects to start on START_OBJECT.
      jp.nextToken();
      return DeletePepperMessageBatchJson.parseFromJson(jp);
   }

   public static final void serialize(JsonGenerator jgen, DeletePepperMessageBatch object, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
         jgen.writeStartObject();
      }
      // A null queue leaves out the messages field entirely. Null elements are skipped, so the
      // written array can be shorter than the queue.
      if (object.messages != null) {
         jgen.writeFieldName("messages");
         jgen.writeStartArray();
         for (DeletePepperMessage message : object.messages) {
            if (message != null) {
               DeletePepperMessageJson.serialize(jgen, message, true);
            }
         }
         jgen.writeEndArray();
      }
      if (writeStartAndEnd) {
         jgen.writeEndObject();
      }
   }

   public static final String toJsonString(DeletePepperMessageBatch object) throws IOException {
      StringWriter sw = new StringWriter();
      JsonGenerator jgen = com.dalnera.common.json.JsonUtil.factory.createGenerator(sw);
      DeletePepperMessageBatchJson.serialize(jgen, object, true);
      // Closing the generator flushes its buffered output into the StringWriter before the text is
      // read.
      jgen.close();
      return sw.toString();
   }
}
