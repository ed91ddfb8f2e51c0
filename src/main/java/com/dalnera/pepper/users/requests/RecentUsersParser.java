package com.dalnera.pepper.users.requests;

import com.a.a.a.i;
import com.a.a.a.m;
import com.dalnera.pepper.api.PepperBaseResponseJson;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.model.PepperUserJson;

import java.util.ArrayList;
import java.util.List;

public final class RecentUsersParser {
    public static final RecentUsersResponse parse(i p) {
        RecentUsersResponse object = new RecentUsersResponse();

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

    /**
     * "results" fills users and every other key goes to parseBaseField. parse ignores the returned
     * flag.
     */
    public static final boolean parseField(RecentUsersResponse object, String fieldName, i jsonParser) {
        if ("results".equals(fieldName)) {
            List<PepperUser> collection = null;

            // A "results" value that is not an array leaves users null.
            if (jsonParser.c() == m.START_ARRAY) {
                collection = new ArrayList<PepperUser>();

                while (jsonParser.a() != m.END_ARRAY) {
                    PepperUser instance = PepperUserJson.parseUser(jsonParser);

                    // Entries that parseUser returns as null are dropped, so users can be shorter
                    // than the array.
                    if (instance != null) {
                        collection.add(instance);
                    }
                }
            }

            object.users = collection;

            return true;
        }

        return PepperBaseResponseJson.parseBaseField(object, fieldName, jsonParser);
    }
}
