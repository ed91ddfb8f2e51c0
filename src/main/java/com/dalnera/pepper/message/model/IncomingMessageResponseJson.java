package com.dalnera.pepper.message.model;

import com.a.a.a.i;
import com.a.a.a.m;
import com.dalnera.pepper.api.PepperBaseResponseJson;

import java.io.IOException;

public final class IncomingMessageResponseJson {
   public static final IncomingMessageResponse parseFromJson(i jp) throws IOException {
      IncomingMessageResponse instance = new IncomingMessageResponse();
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

   public static final boolean parseField(IncomingMessageResponse instance, String fieldName, i jp) throws IOException {
      // The JSON key is "message", not the member name.
      if ("message".equals(fieldName)) {
         instance.incomingMessage = IncomingPepperMessageJson.parseFromJson(jp);
         return true;
      }
      // Every other key falls through to the base response fields.
      return PepperBaseResponseJson.parseField(instance, fieldName, jp);
   }
}
