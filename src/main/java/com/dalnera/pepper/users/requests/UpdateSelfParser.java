/*
 * Reads the reply to a profile update into an UpdateSelfResponse. It takes the single "user"
 * object and passes every other key to the base-response handler. The parser must be on the body's
 * first token, and a non-object body gives null.
 */
package com.dalnera.pepper.users.requests;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnera.pepper.api.PepperBaseResponseJson;
import com.dalnera.pepper.users.model.PepperUserJson;

import java.io.IOException;

public final class UpdateSelfParser {
    public static final UpdateSelfResponse parse(JsonParser p) throws IOException {
        UpdateSelfResponse object = new UpdateSelfResponse();

        if (p.getCurrentToken() != JsonToken.START_OBJECT) {
            p.skipChildren();

            return null;
        }

        while (p.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = p.getCurrentName();
            p.nextToken();
            parseField(object, fieldName, p);
            p.skipChildren();
        }

        return object;
    }

    public static final boolean parseField(UpdateSelfResponse object, String fieldName, JsonParser jsonParser) throws IOException {
        // "user" is a single object, not an array. Every other key goes to parseField.
        if ("user".equals(fieldName)) {
            // parseUser gets the parser on the value's first token. If the key repeats, the last
            // value parsed wins.
            object.user = PepperUserJson.parseUser(jsonParser);

            return true;
        }

        return PepperBaseResponseJson.parseField(object, fieldName, jsonParser);
    }
}
