/*
 * Streams one JSON object into a MessageIdResponse: parse walks the fields and parseField stores
 * id, passing every other field name to PepperBaseResponseJson.parseField.
 */
package com.dalnera.pepper.message.api;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnera.pepper.api.PepperBaseResponseJson;

import java.io.IOException;

public final class MessageIdParser {
    // Returns null when the parser is not positioned at the start of an object.
    public static final MessageIdResponse parse(JsonParser jp) throws IOException {
        MessageIdResponse instance;
        // The caller must already have moved onto the first token; any other value, nested content
        // included, is skipped and null returned.
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            instance = null;
        } else {
            instance = new MessageIdResponse();
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                // Steps from the field name onto its value, which parseField reads as the current
                // token.
                jp.nextToken();
                parseField(instance, fieldName, jp);
                // Drops any object or array value that parseField left unread, so the loop resumes
                // at the next field name.
                jp.skipChildren();
            }
        }
        return instance;
    }

    public static final boolean parseField(MessageIdResponse instance, String fieldName, JsonParser jp) throws IOException {
        if ("id".equals(fieldName)) {
            // JSON null yields null; other scalars are kept as text, e.g. a numeric id 7 becomes
            // "7".
            instance.messageId = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
            return true;
        }
        return PepperBaseResponseJson.parseField(instance, fieldName, jp);
    }
}
