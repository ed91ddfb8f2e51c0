package com.dalnera.pepper.message.model;

import com.a.a.a.e_2;
import com.a.a.a.i;
import com.a.a.a.m;

import java.io.IOException;

public final class TombstoneJson {
   public static final Tombstone parseFromJson(i jp) throws IOException {
      Tombstone instance = new Tombstone();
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

   public static final boolean parseField(Tombstone instance, String fieldName, i jp) throws IOException {
      if ("expiration".equals(fieldName)) {
         instance.expiration = jp.l();
         return true;
      }
      if ("id".equals(fieldName)) {
         // A VALUE_NULL token sets id to null rather than being read.
         instance.id = (jp.c() == m.VALUE_NULL ? null : jp.f());
         return true;
      }
      return false;
   }

   public static final void serialize(e_2 jgen, Tombstone object, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
         jgen.c();
      }
      // expiration is always written, including -1 for no expiry.
      jgen.a("expiration", object.expiration);
      if (object.id != null) {
         jgen.a("id", object.id);
      }
      if (writeStartAndEnd) {
         jgen.d();
      }
   }
}
