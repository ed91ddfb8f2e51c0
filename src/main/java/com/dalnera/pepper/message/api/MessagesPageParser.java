package com.dalnera.pepper.message.api;

import com.a.a.a.e_2;
import com.a.a.a.i;
import com.a.a.a.m;
import com.dalnera.common.json.JsonUtil;
import com.dalnera.pepper.api.PepperBaseResponseJson;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.IncomingPepperMessageJson;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class MessagesPageParser {
    // Returns null when the parser is not positioned at the start of an object.
    public static final MessagesPage parse(i iparser) {
        MessagesPage obj;
        if (iparser.c() != m.START_OBJECT) {
            iparser.b();
            obj = null;
        } else {
            MessagesPage obj2 = new MessagesPage();
            while (iparser.a() != m.END_OBJECT) {
                String fieldName = iparser.d();
                iparser.a();
                parseField(obj2, fieldName, iparser);
                iparser.b();
            }
            obj = obj2;
        }
        return obj;
    }

    /**
     * Handles next, count, results and previous. Any other field goes to
     * PepperBaseResponseJson.parseField, and its return value is passed back.
     */
    public static final boolean parseField(MessagesPage messagespage, String fieldname, i jsonparser) {
        if ("next".equals(fieldname)) {
            // A JSON null stores null rather than a string.
            messagespage.next = jsonparser.c() == m.VALUE_NULL ? null : jsonparser.f();
        } else if ("count".equals(fieldname)) {
            messagespage.count = jsonparser.k();
        } else if ("results".equals(fieldname)) {
            // A non-array "results" sets messages to null, not to an empty list. Entries that
            // parse to null are dropped, so the list can be shorter than count. For example, three
            // results with one parsing to null give two messages while count stays 3.
            ArrayList convertededIncomingPepperMessageList;
            if (jsonparser.c() == m.START_ARRAY) {
                convertededIncomingPepperMessageList = new ArrayList();
                while (jsonparser.a() != m.END_ARRAY) {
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
            messagespage.previous = jsonparser.c() == m.VALUE_NULL ? null : jsonparser.f();
        }
        return true;
    }

    /**
     * Parses a complete JSON string. It returns null when the text does not begin with an object.
     */
    public static final MessagesPage parse(String content) {
        i jsonparser = JsonUtil.factory.a(content);
        jsonparser.a();
        return parse(jsonparser);
    }

    /**
     * Writes the page wrapped in braces and returns the text.
     */
    public static final String toJson(MessagesPage messagespage) throws IOException {
        StringWriter sw = new StringWriter();
        e_2 jsongenerator = JsonUtil.factory.a(sw);
        write(jsongenerator, messagespage, true);
        jsongenerator.close();
        return sw.toString();
    }

    /**
     * With includeBraces false only the fields are written, for embedding in an enclosing object.
     * Null next, previous and messages are omitted, while count is always written. Null entries in
     * messages are skipped, and base response fields come last.
     */
    public static final void write(e_2 jsongenerator, MessagesPage object, boolean includeBraces) throws IOException {
        if (includeBraces) {
            jsongenerator.c();
        }
        if (object.next != null) {
            jsongenerator.a("next", object.next);
        }
        jsongenerator.a("count", object.count);
        if (object.messages != null) {
            jsongenerator.a("results");
            jsongenerator.a();
            for (IncomingPepperMessage incomingmessage : object.messages) {
                if (incomingmessage != null) {
                    IncomingPepperMessageJson.serialize(jsongenerator, incomingmessage, true);
                }
            }
            jsongenerator.b();
        }
        if (object.previous != null) {
            jsongenerator.a("previous", object.previous);
        }
        PepperBaseResponseJson.serialize(jsongenerator, object, false);
        if (includeBraces) {
            jsongenerator.d();
        }
    }
}
