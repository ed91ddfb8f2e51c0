/*
 * Converts a TextReplyJobList to and from a JSON object whose joblist key holds an array of job
 * objects. parseJobList primes a parser on its first token and calls readJobList, which sends each
 * field to readJobListField. That method reads each array element through
 * TextReplyJobJson.readJob. toJsonString goes the other way through writeJobList and
 * TextReplyJobJson.writeJob.
 */
package com.dalnera.pepper.inboxpager.textreply.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnera.common.json.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.Queue;

public final class TextReplyJobListJson {

  public static final TextReplyJobList readJobList(JsonParser jp)
      throws IOException
  {
    TextReplyJobList instance = new TextReplyJobList();
    // Input that is not an object gives a null list, not an empty one.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      // Advance beyond the current token to set up for the next read
      jp.skipChildren();
      instance = null;
    } else {
      for (; jp.nextToken() != JsonToken.END_OBJECT; ) {
        String fieldName = jp.getCurrentName();
        jp.nextToken();
        readJobListField(instance, fieldName, jp);
        jp.skipChildren();
      }
    }
    return instance;
  }

  public static final boolean readJobListField(TextReplyJobList instance, String fieldName, JsonParser jp)
      throws IOException
  {
    boolean matched = true;
    if ("joblist".equals(fieldName)) {
      Queue<TextReplyJob> joblist = null;
      // If joblist is JSON null or an object, jobs is left null rather than set to an empty queue.
      // An object value is then skipped by readJobList's skipChildren.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        joblist = new ArrayDeque<TextReplyJob>();
        for (; jp.nextToken() != JsonToken.END_ARRAY; ) {
          // Each element starts on its own token. readJob returns null for anything but an object,
          // and those are dropped, so [{..}, 5, {..}] yields a queue of two jobs.
          TextReplyJob value = TextReplyJobJson.readJob(jp);
          if (value != null) {
            joblist.add(value);
          }
        }
      }
      instance.jobs = joblist;
    } else {
      matched = false;
    }
    return matched;
  }

  public static final TextReplyJobList parseJobList(String jsonString)
      throws IOException
  {
    JsonParser jp = JsonUtil.factory.createParser(jsonString);
    // Puts the parser on the first token, which readJobList requires to be START_OBJECT.
    jp.nextToken();
    return readJobList(jp);
  }

  public static final void writeJobList(JsonGenerator jg, TextReplyJobList instance, boolean writeStartAndEnd)
      throws IOException
  {
    if (writeStartAndEnd) {
      jg.writeStartObject();
    }
    // A null queue produces just {} with no joblist key. Null elements inside the queue are
    // skipped.
    if (instance.jobs != null) {
      jg.writeFieldName("joblist");
      jg.writeStartArray();
      for (TextReplyJob value : instance.jobs) {
        if (value != null) {
          TextReplyJobJson.writeJob(jg, value, true);
        }
      }
      jg.writeEndArray();
    }

    if (writeStartAndEnd) {
      jg.writeEndObject();
    }
  }

  public static final String toJsonString(TextReplyJobList instance)
      throws IOException
  {
    StringWriter sw = new StringWriter();
    JsonGenerator jg = JsonUtil.factory.createGenerator(sw);
    writeJobList(jg, instance, true);
    // Closing flushes the generator's buffer into the StringWriter, so the string is complete when
    // read.
    jg.close();
    return sw.toString();
  }
}
