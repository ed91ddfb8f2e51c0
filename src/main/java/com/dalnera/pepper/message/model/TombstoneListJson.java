/*
 * Converts a TombstoneList to and from JSON with Jackson's streaming API, handing each element to
 * TombstoneJson. parseFromString puts the parser on the first token, and parseFromJson then walks
 * the object's fields. parseField builds the list from a tombstones array. serialize and
 * toJsonString write it back through the shared generator factory.
 */
package com.dalnera.pepper.message.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class TombstoneListJson {
   public static final TombstoneList parseFromJson(JsonParser jp) throws IOException {
      TombstoneList instance = new TombstoneList();
      // A top-level value that is not an object is skipped and gives null, so callers must check
      // for null.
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

   public static final boolean parseField(TombstoneList instance, String fieldName, JsonParser jp) throws IOException {
      if ("tombstones".equals(fieldName)) {
         List<Tombstone> tombstones = null;
         // A non-array value or JSON null leaves tombstones null rather than empty. Non-object
         // elements are dropped, so [{...}, null] gives a list of one.
         if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
            tombstones = new ArrayList<Tombstone>();
            while (jp.nextToken() != JsonToken.END_ARRAY) {
               Tombstone tombstone = TombstoneJson.parseFromJson(jp);
               if (tombstone != null) {
                  tombstones.add(tombstone);
               }
            }
         }
         instance.tombstones = tombstones;
         return true;
      }
      return false;
   }

   public static final TombstoneList parseFromString(String json) throws IOException {
      JsonParser jp = com.dalnera.common.json.JsonUtil.factory.createParser(json);
      jp.nextToken();
      return TombstoneListJson.parseFromJson(jp);
   }

   public static final void serialize(JsonGenerator jgen, TombstoneList object, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
         jgen.writeStartObject();
      }
      // A null list leaves out the field entirely, which reads back as a null list; null entries
      // are left out of the array.
      if (object.tombstones != null) {
         jgen.writeFieldName("tombstones");
         jgen.writeStartArray();
         for (Tombstone tombstone : object.tombstones) {
            if (tombstone != null) {
               TombstoneJson.serialize(jgen, tombstone, true);
            }
         }
         jgen.writeEndArray();
      }
      if (writeStartAndEnd) {
         jgen.writeEndObject();
      }
   }

   public static final String toJsonString(TombstoneList object) throws IOException {
      StringWriter sw = new StringWriter();
      JsonGenerator jgen = com.dalnera.common.json.JsonUtil.factory.createGenerator(sw);
      TombstoneListJson.serialize(jgen, object, true);
      // Closing flushes the generator into the StringWriter before the text is taken.
      jgen.close();
      return sw.toString();
   }
}
