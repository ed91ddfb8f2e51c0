package com.dalnera.pepper.message.api;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnera.pepper.api.PepperBaseResponseJson;

import java.io.IOException;

public final class MessageIdParser {
    // Returns null when the parser is not positioned at the start of an object.
    public static final MessageIdResponse parse(JsonParser iparser) throws IOException {
        MessageIdResponse obj;
        if (iparser.getCurrentToken() != JsonToken.START_OBJECT) {
            iparser.skipChildren();
            obj = null;
        } else {
            obj = new MessageIdResponse();
            while (iparser.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = iparser.getCurrentName();
                iparser.nextToken();
                parseField(obj, fieldName, iparser);
                iparser.skipChildren();
            }
        }
        return obj;
    }

    /**
     * Only "id" is handled here, and a JSON null id stores null. Other fields go to
     * PepperBaseResponseJson.parseField, whose result is returned.
     */
    public static final boolean parseField(MessageIdResponse messageidresponse, String fieldname, JsonParser jsonparser) throws IOException {
        if ("id".equals(fieldname)) {
            messageidresponse.messageId = jsonparser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonparser.getText();
            return true;
        }
        return PepperBaseResponseJson.parseField(messageidresponse, fieldname, jsonparser);
    }
}
