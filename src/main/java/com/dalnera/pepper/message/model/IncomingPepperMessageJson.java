package com.dalnera.pepper.message.model;

import com.a.a.a.e_2;
import com.a.a.a.i;
import com.a.a.a.m;

import java.io.IOException;
import java.io.StringWriter;

public final class IncomingPepperMessageJson {
   public static final IncomingPepperMessage parseFromJson(i jp) throws IOException {
      IncomingPepperMessage instance = new IncomingPepperMessage();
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

   public static final boolean parseField(IncomingPepperMessage instance, String fieldName, i jp) throws IOException {
      // Subclass keys are checked first, so a key shared with PepperMessageJson would never reach
      // the base fields.
      if ("in_contacts".equals(fieldName)) {
         instance.inContacts = jp.n();
         return true;
      }
      if ("previous_text_offset".equals(fieldName)) {
         instance.previousTextOffset = jp.m();
         return true;
      }
      if ("previous_text".equals(fieldName)) {
         instance.previousText = (jp.c() == m.VALUE_NULL ? null : jp.f());
         return true;
      }
      // The JSON key "is_reply" maps to replied.
      if ("is_reply".equals(fieldName)) {
         instance.replied = jp.n();
         return true;
      }
      // Shared message fields such as id, sender and sent_at are handled by the base parser.
      return PepperMessageJson.parseField(instance, fieldName, jp);
   }

   public static final void serialize(e_2 jgen, IncomingPepperMessage object, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
         jgen.c();
      }
      // Booleans and the offset are always written; previous_text only when non-null.
      jgen.a("in_contacts", object.inContacts);
      jgen.a("previous_text_offset", object.previousTextOffset);
      if (object.previousText != null) {
         jgen.a("previous_text", object.previousText);
      }
      jgen.a("is_reply", object.replied);
      // false writes the base fields into this same object instead of a nested one.
      PepperMessageJson.serialize(jgen, object, false);
      if (writeStartAndEnd) {
         jgen.d();
      }
   }

   public static final String toJsonString(IncomingPepperMessage object) throws IOException {
      StringWriter sw = new StringWriter();
      e_2 jgen = com.dalnera.common.json.JsonUtil.factory.a(sw);
      IncomingPepperMessageJson.serialize(jgen, object, true);
      jgen.close();
      return sw.toString();
   }
}
