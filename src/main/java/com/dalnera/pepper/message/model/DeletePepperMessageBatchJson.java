package com.dalnera.pepper.message.model;

import com.a.a.a.e_2;
import com.a.a.a.i;
import com.a.a.a.m;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.Queue;

public final class DeletePepperMessageBatchJson {
   public static final DeletePepperMessageBatch parseFromJson(i jp) throws IOException {
      DeletePepperMessageBatch instance = new DeletePepperMessageBatch();
      // If the parser is not at START_OBJECT, the value is skipped and null is returned instead of
      // an empty batch.
      if (jp.c() != m.START_OBJECT) {
         jp.b();
         instance = null;
      } else {
         while (jp.a() != m.END_OBJECT) {
            String fieldName = jp.d();
            jp.a(); // move to value, or START_OBJECT/START_ARRAY
            parseField(instance, fieldName, jp);
            // Unknown fields return false from parseField and are skipped here, so fields may come
            // in any order.
            jp.b(); // skip whatever of the value was not read
         }
      }
      return instance;
   }

   public static final boolean parseField(DeletePepperMessageBatch instance, String fieldName, i jp) throws IOException {
      if ("messages".equals(fieldName)) {
         // A "messages" value that is not an array leaves the queue null rather than empty.
         Queue<DeletePepperMessage> messages = null;
         if (jp.c() == m.START_ARRAY) {
            messages = new ArrayDeque<DeletePepperMessage>();
            while (jp.a() != m.END_ARRAY) {
               DeletePepperMessage message = DeletePepperMessageJson.parseFromJson(jp);
               // Entries that are not objects come back null and are dropped; the rest keep array
               // order in the queue.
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
      i jp = com.dalnera.common.json.JsonUtil.factory.a(json);
      // Advance onto the first token before parseFromJson checks for START_OBJECT.
      jp.a();
      return DeletePepperMessageBatchJson.parseFromJson(jp);
   }

   public static final void serialize(e_2 jgen, DeletePepperMessageBatch object, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
         jgen.c();
      }
      // A null queue omits the "messages" key entirely, and null entries are not written.
      if (object.messages != null) {
         jgen.a("messages");
         jgen.a();
         for (DeletePepperMessage message : object.messages) {
            if (message != null) {
               DeletePepperMessageJson.serialize(jgen, message, true);
            }
         }
         jgen.b();
      }
      if (writeStartAndEnd) {
         jgen.d();
      }
   }

   public static final String toJsonString(DeletePepperMessageBatch object) throws IOException {
      StringWriter sw = new StringWriter();
      e_2 jgen = com.dalnera.common.json.JsonUtil.factory.a(sw);
      DeletePepperMessageBatchJson.serialize(jgen, object, true);
      // Close before reading the writer so all generated text is in it.
      jgen.close();
      return sw.toString();
   }
}
