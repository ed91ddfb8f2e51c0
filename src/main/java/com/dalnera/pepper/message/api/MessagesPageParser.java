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
    public static final MessagesPage parse(JsonParser iparser) throws IOException {
        MessagesPage obj;
        if (iparser.getCurrentToken() != JsonToken.START_OBJECT) {
            iparser.skipChildren();
            obj = null;
        } else {
            obj = new MessagesPage();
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
     * Handles next, count, results and previous. Any other field goes to
     * PepperBaseResponseJson.parseField, and its return value is passed back.
     */
    public static final boolean parseField(MessagesPage messagespage, String fieldname, JsonParser jsonparser) throws IOException {
        if ("next".equals(fieldname)) {
            // A JSON null stores null rather than a string.
            messagespage.next = jsonparser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonparser.getText();
        } else if ("count".equals(fieldname)) {
            messagespage.count = jsonparser.getIntValue();
        } else if ("results".equals(fieldname)) {
            // A non-array "results" sets messages to null, not to an empty list. Entries that
            // parse to null are dropped, so the list can be shorter than count. For example, three
            // results with one parsing to null give two messages while count stays 3.
            ArrayList convertededIncomingPepperMessageList;
            if (jsonparser.getCurrentToken() == JsonToken.START_ARRAY) {
                convertededIncomingPepperMessageList = new ArrayList();
                while (jsonparser.nextToken() != JsonToken.END_ARRAY) {
                    IncomingPepperMessage editedIncomingPepperMessage = IncomingPepperMessageJson.parseFromJson(jsonparser);
                    if (editedIncomingPepperMessage != null) {
                        convertededIncomingPepperMessageList.add(editedIncomingPepperMessage);
                    }
                }
            } else {
                convertededIncomingPepperMessageList = null;
            }
            messagespage.messages = convertededIncomingPepperMessageList;
        } else if (!"previous".equals(fieldname)) {
            return PepperBaseResponseJson.parseField(messagespage, fieldname, jsonparser);
        } else {
            messagespage.previous = jsonparser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonparser.getText();
        }
        return true;
    }

    /**
     * Parses a complete JSON string. It returns null when the text does not begin with an object.
     */
    public static final MessagesPage parse(String content) throws IOException {
        JsonParser jsonparser = JsonUtil.factory.createParser(content);
        jsonparser.nextToken();
        return parse(jsonparser);
    }

    /**
     * Writes the page wrapped in braces and returns the text.
     */
    public static final String toJson(MessagesPage messagespage) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator jsongenerator = JsonUtil.factory.createGenerator(sw);
        write(jsongenerator, messagespage, true);
        jsongenerator.close();
        return sw.toString();
    }

    /**
     * With includeBraces false only the fields are written, for embedding in an enclosing object.
     * Null next, previous and messages are omitted, while count is always written. Null entries in
     * messages are skipped, and base response fields come last.
     */
    public static final void write(JsonGenerator jsongenerator, MessagesPage object, boolean includeBraces) throws IOException {
        if (includeBraces) {
            jsongenerator.writeStartObject();
        }
        if (object.next != null) {
            jsongenerator.writeStringField("next", object.next);
        }
        jsongenerator.writeNumberField("count", object.count);
        if (object.messages != null) {
            jsongenerator.writeFieldName("results");
            jsongenerator.writeStartArray();
            for (IncomingPepperMessage incomingmessage : object.messages) {
                if (incomingmessage != null) {
                    IncomingPepperMessageJson.serialize(jsongenerator, incomingmessage, true);
                }
            }
            jsongenerator.writeEndArray();
        }
        if (object.previous != null) {
            jsongenerator.writeStringField("previous", object.previous);
        }
        PepperBaseResponseJson.writeJson(jsongenerator, object, false);
        if (includeBraces) {
            jsongenerator.writeEndObject();
        }
    }
}
