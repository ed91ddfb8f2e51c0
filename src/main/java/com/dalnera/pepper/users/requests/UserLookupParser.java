/*
 * Reads a user-lookup reply into a UserLookupResponse. parse goes through the top-level object key
 * by key and moves onto each value. parseField then fills users from the "results" array. The
 * parser must already be on the body's first token.
 */
package com.dalnera.pepper.users.requests;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnera.pepper.api.PepperBaseResponseJson;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.model.PepperUserJson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class UserLookupParser {
    public static final UserLookupResponse parse(JsonParser p) throws IOException {
        UserLookupResponse object = new UserLookupResponse();

        // A non-object body is skipped and gives null, so callers must handle a null response.
        if (p.getCurrentToken() != JsonToken.START_OBJECT) {
            p.skipChildren();

            return null;
        }

        while (p.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = p.getCurrentName();
            p.nextToken();
            parseField(object, fieldName, p);
            // This skips an object or array value that parseField did not read, keeping the loop
            // on key tokens.
            p.skipChildren();
        }

        return object;
    }

    /**
     * "results" fills users and every other key goes to parseField. parse ignores the returned
     * flag.
     */
    public static final boolean parseField(UserLookupResponse object, String fieldName, JsonParser jsonParser) throws IOException {
        if ("results".equals(fieldName)) {
            List<PepperUser> collection = null;

            // A null or non-array "results" leaves users null, and elements for which parseUser
            // returns null are dropped.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                collection = new ArrayList<PepperUser>();

                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    PepperUser instance = PepperUserJson.parseUser(jsonParser);

                    if (instance != null) {
                        collection.add(instance);
                    }
                }
            }

            object.users = collection;

            return true;
        }

        return PepperBaseResponseJson.parseField(object, fieldName, jsonParser);
    }
}
