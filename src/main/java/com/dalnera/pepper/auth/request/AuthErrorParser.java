/*
 * Streaming Jackson parser for the errors object of an auth response. It walks the object's
 * fields, keeps only the activation_code array as a list of messages and skips the value of every
 * other field.
 */
package com.dalnera.pepper.auth.request;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AuthErrorParser {

    public static final AuthErrors parseErrors(JsonParser jsonParser) throws IOException {
        AuthErrors result = new AuthErrors();
        // A non-object value is skipped whole and yields null, which AuthResponse treats as having
        // no errors.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            result = null;
        } else {
            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jsonParser.getCurrentName();
                // Advance from the field name to its value before handing off.
                jsonParser.nextToken();
                parseErrorField(result, fieldName, jsonParser);
                // Skips the nested content of a value the field parser ignored; after a fully read
                // array this does nothing, since the parser already sits on END_ARRAY.
                jsonParser.skipChildren();
            }
        }
        return result;
    }

    public static final boolean parseErrorField(AuthErrors object, String fieldName,
            JsonParser jsonParser) throws IOException {
        boolean handled = true;

        if ("activation_code".equals(fieldName)) {
            List<String> messages = null;
            // Null entries are dropped and a non-array value leaves messages null, e.g. ["Wrong
            // code entered.", null] gives one message.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                messages = new ArrayList<String>();
                for (JsonToken token = jsonParser.nextToken(); token != JsonToken.END_ARRAY; token = jsonParser.nextToken()) {
                    String message = null;
                    if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
                        message = jsonParser.getText();
                    }
                    if (message != null) {
                        messages.add(message);
                    }
                }
            } else {
                messages = null;
            }
            object.messages = messages;
        } else {
            handled = false;
        }
        return handled;
    }
}
