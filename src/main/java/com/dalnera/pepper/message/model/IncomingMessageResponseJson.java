/*
 * Parses a response object whose message field holds an incoming message. Any other field goes to
 * PepperBaseResponseJson.parseField, so the base response fields are filled on the same instance.
 * The class only reads and has no serializer.
 */
package com.dalnera.pepper.message.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnera.pepper.api.PepperBaseResponseJson;

import java.io.IOException;

public final class IncomingMessageResponseJson {
   public static final IncomingMessageResponse parseFromJson(JsonParser jp) throws IOException {
      IncomingMessageResponse instance = new IncomingMessageResponse();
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

   public static final boolean parseField(IncomingMessageResponse instance, String fieldName, JsonParser jp) throws IOException {
      if ("message".equals(fieldName)) {
         // A message value that is not an object leaves incomingMessage null.
         instance.incomingMessage = IncomingPepperMessageJson.parseFromJson(jp);
         return true;
      }
      // Names this class doesn't handle are passed to the base response parser, and its answer is
      // returned.
      return PepperBaseResponseJson.parseField(instance, fieldName, jp);
   }
}
