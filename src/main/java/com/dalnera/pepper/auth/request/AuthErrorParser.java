package com.dalnera.pepper.auth.request;

import com.a.a.a.i;
import com.a.a.a.m;

import java.util.ArrayList;
import java.util.List;

public final class AuthErrorParser {

    /**
     * Returns null when the current token is not START_OBJECT; otherwise visits every field of the
     * object.
     */
    public static final AuthErrors parseErrors(i jsonParser) {
        AuthErrors result = new AuthErrors();
        if (jsonParser.c() != m.START_OBJECT) {
            jsonParser.b();
            result = null;
        } else {
            while (jsonParser.a() != m.END_OBJECT) {
                String fieldName = jsonParser.d();
                jsonParser.a();
                parseErrorField(result, fieldName, jsonParser);
                jsonParser.b();
            }
        }
        return result;
    }

    public static final boolean parseErrorField(AuthErrors object, String fieldName,
            i jsonParser) {
        boolean handled = true;

        // Only activation_code is read; any other field returns false.
        if ("activation_code".equals(fieldName)) {
            List<String> messages = null;
            if (jsonParser.c() == m.START_ARRAY) {
                messages = new ArrayList<String>();
                for (m l = jsonParser.a(); l != m.END_ARRAY; l = jsonParser.a()) {
                    String message = null;
                    // JSON null entries are skipped, so [null, "x"] gives ["x"].
                    if (jsonParser.c() != m.VALUE_NULL) {
                        message = jsonParser.f();
                    }
                    if (message != null) {
                        messages.add(message);
                    }
                }
            } else {
                // A non-array value, including null, leaves messages null.
                messages = null;
            }
            object.messages = messages;
        } else {
            handled = false;
        }
        return handled;
    }
}
