/*
 * Streaming Jackson parser for auth responses. For each top-level field it reads the known keys
 * into AuthResponse and passes errors to AuthErrorParser. Any other key goes to the shared base
 * response parser, and afterwards whatever nested value remains is skipped.
 */
package com.dalnera.pepper.auth.request;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnera.pepper.api.PepperBaseResponseJson;
import com.dalnera.pepper.users.model.PepperUserJson;

import java.io.IOException;

public final class AuthResponseParser {

    public static final AuthResponse parseResponse(JsonParser jsonParser) throws IOException {
        AuthResponse result = new AuthResponse();
        // A body that is not a JSON object is skipped and gives null; some request classes replace
        // that with an empty response and some do not.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            result = null;
        } else {
            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jsonParser.getCurrentName();
                jsonParser.nextToken();
                parseResponseField(result, fieldName, jsonParser);
                jsonParser.skipChildren();
            }
        }
        return result;
    }

    public static final boolean parseResponseField(AuthResponse object, String fieldName,
            JsonParser jsonParser) throws IOException {
        boolean handled = true;

        if ("existing_user".equals(fieldName)) {
            object.existingUser = PepperUserJson.parseUser(jsonParser);
        } else if ("errors".equals(fieldName)) {
            object.errors = AuthErrorParser.parseErrors(jsonParser);
        } else if ("user".equals(fieldName)) {
            object.user = PepperUserJson.parseUser(jsonParser);
        } else if ("token".equals(fieldName)) {
            // A JSON null token leaves token null rather than the text "null".
            object.token = null;
            if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
                object.token = jsonParser.getText();
            }
        } else {
            // The returned flag reports whether any parser recognized the key; the loop ignores
            // it.
            handled = PepperBaseResponseJson.parseField(object, fieldName, jsonParser);
        }
        return handled;
    }
}
