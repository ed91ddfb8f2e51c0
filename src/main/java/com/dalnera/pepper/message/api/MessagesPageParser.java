/*
 * Reads and writes MessagesPage as JSON through Jackson's streaming API. parse walks the top-level
 * object field by field, and parseField fills next, count, previous and results, parsing each
 * array element with IncomingPepperMessageJson and giving any other field to
 * PepperBaseResponseJson. The string overload primes a fresh parser before delegating. toJson and
 * write run the other way, emitting next, count, results and previous ahead of the base fields.
 */
package com.dalnera.pepper.message.api;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnera.common.json.JsonUtil;
import com.dalnera.pepper.api.PepperBaseResponseJson;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.IncomingPepperMessageJson;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class MessagesPageParser {
    // Returns null when the parser is not positioned at the start of an object.
    public static final MessagesPage parse(JsonParser jp) throws IOException {
        MessagesPage instance;
        // A JSON null body also lands here and yields a null page.
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            instance = null;
        } else {
            instance = new MessagesPage();
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                // Moves onto the field's value, which parseField expects as the current token.
                jp.nextToken();
                parseField(instance, fieldName, jp);
                // Skips nested content parseField left unread; after a fully read results array
                // the current token is END_ARRAY, which skipChildren leaves in place.
                jp.skipChildren();
            }
        }
        return instance;
    }

    public static final boolean parseField(MessagesPage instance, String fieldName, JsonParser jp) throws IOException {
        if ("next".equals(fieldName)) {
            instance.next = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
        } else if ("count".equals(fieldName)) {
            // getIntValue needs a numeric token, so a null count throws rather than defaulting to
            // 0.
            instance.count = jp.getIntValue();
        } else if ("results".equals(fieldName)) {
            ArrayList messages;
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                messages = new ArrayList();
                // Elements for which the message parser returns null are dropped, so the list can
                // be shorter than the JSON array.
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    IncomingPepperMessage message = IncomingPepperMessageJson.parseFromJson(jp);
                    if (message != null) {
                        messages.add(message);
                    }
                }
            } else {
                // A non-array value such as null leaves messages null, not empty.
                messages = null;
            }
            instance.messages = messages;
        } else if (!"previous".equals(fieldName)) {
            return PepperBaseResponseJson.parseField(instance, fieldName, jp);
        } else {
            instance.previous = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
        }
        return true;
    }

    public static final MessagesPage parse(String content) throws IOException {
        JsonParser jp = JsonUtil.factory.createParser(content);
        // Moves onto the first token, as parse(JsonParser) requires; e.g. the content [] then
        // returns null.
        jp.nextToken();
        return parse(jp);
    }

    public static final String toJson(MessagesPage instance) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator jgen = JsonUtil.factory.createGenerator(sw);
        write(jgen, instance, true);
        // Closing the generator flushes its buffered output into the writer before the string is
        // read.
        jgen.close();
        return sw.toString();
    }

    /**
     * With includeBraces false only the fields are written, into an object the caller has already
     * opened.
     */
    public static final void write(JsonGenerator jgen, MessagesPage object, boolean includeBraces) throws IOException {
        if (includeBraces) {
            jgen.writeStartObject();
        }
        // Null cursors and a null message list are left out but count is always written, e.g. a
        // new MessagesPage writes count 0 before the base fields.
        if (object.next != null) {
            jgen.writeStringField("next", object.next);
        }
        jgen.writeNumberField("count", object.count);
        if (object.messages != null) {
            jgen.writeFieldName("results");
            jgen.writeStartArray();
            for (IncomingPepperMessage message : object.messages) {
                // Null entries are skipped rather than written as JSON null.
                if (message != null) {
                    IncomingPepperMessageJson.serialize(jgen, message, true);
                }
            }
            jgen.writeEndArray();
        }
        if (object.previous != null) {
            jgen.writeStringField("previous", object.previous);
        }
        PepperBaseResponseJson.writeJson(jgen, object, false);
        if (includeBraces) {
            jgen.writeEndObject();
        }
    }
}
