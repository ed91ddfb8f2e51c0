package com.dalnera.pepper.users.requests;

import com.a.a.a.i;
import com.a.a.a.m;
import com.dalnera.pepper.api.PepperBaseResponseJson;
import com.dalnera.pepper.users.model.PepperUserJson;

public final class UpdateSelfParser {
    public static final UpdateSelfResponse parse(i p) {
        UpdateSelfResponse object = new UpdateSelfResponse();

        // Input that is not START_OBJECT yields null, not an empty response.
        if (p.c() != m.START_OBJECT) {
            p.b();

            return null;
        }

        while (p.a() != m.END_OBJECT) {
            String fieldName = p.d();
            p.a();
            parseField(object, fieldName, p);
            p.b();
        }

        return object;
    }

    public static final boolean parseField(UpdateSelfResponse object, String fieldName, i jsonParser) {
        // "user" is a single object, not an array. Every other key goes to parseBaseField.
        if ("user".equals(fieldName)) {
            object.user = PepperUserJson.parseUser(jsonParser);

            return true;
        }

        return PepperBaseResponseJson.parseBaseField(object, fieldName, jsonParser);
    }
}
