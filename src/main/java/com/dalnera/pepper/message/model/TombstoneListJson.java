package com.dalnera.pepper.message.model;

import com.a.a.a.e_2;
import com.a.a.a.i;
import com.a.a.a.m;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class TombstoneListJson {
   public static final TombstoneList parseFromJson(i jp) throws IOException {
      TombstoneList instance = new TombstoneList();
      // If the parser is not at START_OBJECT, the value is skipped and null is returned.
      if (jp.c() != m.START_OBJECT) {
         jp.b();
         instance = null;
      } else {
         while (jp.a() != m.END_OBJECT) {
            String fieldName = jp.d();
            jp.a(); // move to value, or START_OBJECT/START_ARRAY
            parseField(instance, fieldName, jp);
            // Unrecognised fields return false from parseField and are skipped here.
            jp.b(); // skip whatever of the value was not read
         }
      }
      return instance;
   }

   public static final boolean parseField(TombstoneList instance, String fieldName, i jp) throws IOException {
      if ("tombstones".equals(fieldName)) {
         // A "tombstones" value that is not an array leaves the list null rather than empty.
         List<Tombstone> tombstones = null;
         if (jp.c() == m.START_ARRAY) {
            tombstones = new ArrayList<Tombstone>();
            while (jp.a() != m.END_ARRAY) {
               Tombstone tombstone = TombstoneJson.parseFromJson(jp);
               // Non-object entries come back null and are dropped; the rest keep array order.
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
      i jp = com.dalnera.common.json.JsonUtil.factory.a(json);
      // Advance onto the first token before parseFromJson checks for START_OBJECT.
      jp.a();
      return TombstoneListJson.parseFromJson(jp);
   }

   public static final void serialize(e_2 jgen, TombstoneList object, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
         jgen.c();
      }
      // A null list omits the key, and null entries are skipped.
      if (object.tombstones != null) {
         jgen.a("tombstones");
         jgen.a();
         for (Tombstone tombstone : object.tombstones) {
            if (tombstone != null) {
               TombstoneJson.serialize(jgen, tombstone, true);
            }
         }
         jgen.b();
      }
      if (writeStartAndEnd) {
         jgen.d();
      }
   }

   public static final String toJsonString(TombstoneList object) throws IOException {
      StringWriter sw = new StringWriter();
      e_2 jgen = com.dalnera.common.json.JsonUtil.factory.a(sw);
      TombstoneListJson.serialize(jgen, object, true);
      // Close before reading the writer so all generated text is in it.
      jgen.close();
      return sw.toString();
   }
}
