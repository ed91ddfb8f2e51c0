package com.dalnera.pepper.message.model;

import com.a.a.a.e_2;
import com.a.a.a.i;
import com.a.a.a.m;

import java.io.IOException;

public final class OutgoingPepperMessageJson {
   public static final OutgoingPepperMessage parseFromJson(i jp) throws IOException {
      OutgoingPepperMessage instance = new OutgoingPepperMessage();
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

   public static final boolean parseField(OutgoingPepperMessage instance, String fieldName, i jp) throws IOException {
      if ("auth_sender_user_id".equals(fieldName)) {
         instance.authSenderUserId = (jp.c() != m.VALUE_NULL ? jp.f() : null);
         return true;
      }
      if ("uuid".equals(fieldName)) {
         instance.uuid = (jp.c() != m.VALUE_NULL ? jp.f() : null);
         return true;
      }
      if ("failure_count".equals(fieldName)) {
         // A missing failure_count leaves the count at 0.
         instance.failureCount = jp.k();
         return true;
      }
      if ("media_path".equals(fieldName)) {
         instance.mediaPath = (jp.c() != m.VALUE_NULL ? jp.f() : null);
         return true;
      }
      // Keys not handled above fall through to the shared message fields.
      return PepperMessageJson.parseField(instance, fieldName, jp);
   }

   public static final void serialize(e_2 jgen, OutgoingPepperMessage object, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
         jgen.c();
      }
      if (object.authSenderUserId != null) {
         jgen.a("auth_sender_user_id", object.authSenderUserId);
      }
      if (object.uuid != null) {
         jgen.a("uuid", object.uuid);
      }
      // failure_count is always written; string fields only when non-null.
      jgen.a("failure_count", object.failureCount);
      if (object.mediaPath != null) {
         jgen.a("media_path", object.mediaPath);
      }
      // false writes the base fields into this same object instead of a nested one.
      PepperMessageJson.serialize(jgen, object, false);
      if (writeStartAndEnd) {
         jgen.d();
      }
   }
}
