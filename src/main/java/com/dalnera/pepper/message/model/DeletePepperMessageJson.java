package com.dalnera.pepper.message.model;

import com.a.a.a.e_2;
import com.a.a.a.i;
import com.a.a.a.m;

import java.io.IOException;

public final class DeletePepperMessageJson {
   public static final DeletePepperMessage parseFromJson(i jp) throws IOException {
      DeletePepperMessage instance = new DeletePepperMessage();
      // If the parser is not at START_OBJECT, the value is skipped and null is returned.
      if (jp.c() != m.START_OBJECT) {
         jp.b();
         instance = null;
      } else {
         while (jp.a() != m.END_OBJECT) {
            String fieldName = jp.d();
            jp.a(); // move to value, or START_OBJECT/START_ARRAY
            parseField(instance, fieldName, jp);
            jp.b(); // skip whatever of the value was not read
         }
      }
      return instance;
   }

   public static final boolean parseField(DeletePepperMessage instance, String fieldName, i jp) throws IOException {
      if ("message_id".equals(fieldName)) {
         // A VALUE_NULL token sets the field to null rather than being read.
         instance.messageId = (jp.c() != m.VALUE_NULL ? jp.f() : null);
         return true;
      }
      if ("requesting_user_id".equals(fieldName)) {
         instance.requestingUserId = (jp.c() != m.VALUE_NULL ? jp.f() : null);
         return true;
      }
      if ("failure_count".equals(fieldName)) {
         // A missing failure_count leaves the count at 0.
         instance.failureCount = jp.k();
         return true;
      }
      return false;
   }

   public static final void serialize(e_2 jgen, DeletePepperMessage object, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
         jgen.c();
      }
      // Null ids are omitted; failure_count is always written.
      if (object.messageId != null) {
         jgen.a("message_id", object.messageId);
      }
      if (object.requestingUserId != null) {
         jgen.a("requesting_user_id", object.requestingUserId);
      }
      jgen.a("failure_count", object.failureCount);
      if (writeStartAndEnd) {
         jgen.d();
      }
   }
}
