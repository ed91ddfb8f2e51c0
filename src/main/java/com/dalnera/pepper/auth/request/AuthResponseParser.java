package com.dalnera.pepper.auth.request;

import com.a.a.a.i;
import com.a.a.a.m;
import com.dalnera.pepper.api.PepperBaseResponseJson;
import com.dalnera.pepper.users.model.PepperUserJson;

public final class AuthResponseParser {

    /**
     * Returns null when the current token is not START_OBJECT.
     */
    public static final AuthResponse parseResponse(i jsonParser) {
        AuthResponse result = new AuthResponse();
        if (jsonParser.c() != m.START_OBJECT) {
            jsonParser.b();
            result = null;
        } else {
            while (jsonParser.a() != m.END_OBJECT) {
                String fieldName = jsonParser.d();
                jsonParser.a();
                parseResponseField(result, fieldName, jsonParser);
                jsonParser.b();
            }
        }
        return result;
    }

    public static final boolean parseResponseField(AuthResponse object, String fieldName,
            i jsonParser) {
        boolean handled = true;

        if ("existing_user".equals(fieldName)) {
            object.existingUser = PepperUserJson.parseUser(jsonParser);
        } else if ("errors".equals(fieldName)) {
            object.errors = AuthErrorParser.parseErrors(jsonParser);
        } else if ("user".equals(fieldName)) {
            object.user = PepperUserJson.parseUser(jsonParser);
        } else if ("token".equals(fieldName)) {
            // An explicit JSON null leaves token null, which makes isAuthenticated false.
            object.token = null;
            if (jsonParser.c() != m.VALUE_NULL) {
                object.token = jsonParser.f();
            }
        } else {
            // Fields not named here go to the shared base-response parser, and its result becomes
            // the return value.
            handled = PepperBaseResponseJson.parseField(object, fieldName, jsonParser);
        }
        return handled;
    }
}
