package com.dalnera.pepper.message.model;

import com.a.a.a.e_2;
import com.a.a.a.i;
import com.a.a.a.m;
import com.dalnera.pepper.users.model.PepperUserJson;

import java.io.IOException;

public final class PepperMessageJson {
   /**
    * Returns false for unknown keys so callers can skip them; subclass parsers call this after
    * their own keys.
    */
   public static final boolean parseField(PepperMessage instance, String fieldName, i jp) throws IOException {
      if ("type".equals(fieldName)) {
         // The int is stored without checking it against PepperMessageType; getType throws later
         // if it matches none.
         instance.type = jp.k();
         return true;
      }
      if ("mirrored".equals(fieldName)) {
         instance.mirrored = jp.n();
         return true;
      }
      if ("recipient".equals(fieldName)) {
         instance.recipient = PepperUserJson.parseUser(jp);
         return true;
      }
      if ("id".equals(fieldName)) {
         // A VALUE_NULL token sets the field to null rather than being read.
         instance.id = (jp.c() != m.VALUE_NULL ? jp.f() : null);
         return true;
      }
      if ("text".equals(fieldName)) {
         instance.text = (jp.c() != m.VALUE_NULL ? jp.f() : null);
         return true;
      }
      if ("media".equals(fieldName)) {
         instance.media = (jp.c() != m.VALUE_NULL ? jp.f() : null);
         return true;
      }
      if ("text_offset".equals(fieldName)) {
         instance.textOffset = jp.m();
         return true;
      }
      if ("sent_at".equals(fieldName)) {
         instance.sentAt = jp.m();
         return true;
      }
      if ("previous_message_id".equals(fieldName)) {
         instance.previousMessageId = (jp.c() != m.VALUE_NULL ? jp.f() : null);
         return true;
      }
      if ("sender".equals(fieldName)) {
         instance.sender = PepperUserJson.parseUser(jp);
         return true;
      }
      return false;
   }

   /**
    * Subclass serializers pass false so these fields land inside the object they already started.
    */
   public static final void serialize(e_2 jgen, PepperMessage object, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
         jgen.c();
      }
      // type, mirrored, text_offset and sent_at are always written; strings and users only when
      // non-null.
      jgen.a("type", object.type);
      jgen.a("mirrored", object.mirrored);
      if (object.recipient != null) {
         jgen.a("recipient");
         PepperUserJson.writeUser(jgen, object.recipient, true);
      }
      if (object.id != null) {
         jgen.a("id", object.id);
      }
      // A null text is omitted, so parsing the output keeps text as it was before parsing, "" for
      // a new instance.
      if (object.text != null) {
         jgen.a("text", object.text);
      }
      if (object.media != null) {
         jgen.a("media", object.media);
      }
      jgen.a("text_offset", object.textOffset);
      jgen.a("sent_at", object.sentAt);
      if (object.previousMessageId != null) {
         jgen.a("previous_message_id", object.previousMessageId);
      }
      if (object.sender != null) {
         jgen.a("sender");
         PepperUserJson.writeUser(jgen, object.sender, true);
      }
      if (writeStartAndEnd) {
         jgen.d();
      }
   }
}
