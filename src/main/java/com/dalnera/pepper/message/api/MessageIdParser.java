package com.dalnera.pepper.message.api;

import com.a.a.a.i;
import com.a.a.a.m;
import com.dalnera.pepper.api.PepperBaseResponseJson;

public final class MessageIdParser {
    // Returns null when the parser is not positioned at the start of an object.
    public static final MessageIdResponse parse(i iparser) {
        MessageIdResponse obj;
        if (iparser.c() != m.START_OBJECT) {
            iparser.b();
            obj = null;
        } else {
            MessageIdResponse obj2 = new MessageIdResponse();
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
     * Only "id" is handled here, and a JSON null id stores null. Other fields go to
     * PepperBaseResponseJson.parseField, whose result is returned.
     */
    public static final boolean parseField(MessageIdResponse messageidresponse, String fieldname, i jsonparser) {
        if ("id".equals(fieldname)) {
            messageidresponse.messageId = jsonparser.c() == m.VALUE_NULL ? null : jsonparser.f();
            return true;
        }
        return PepperBaseResponseJson.parseField(messageidresponse, fieldname, jsonparser);
    }
}
