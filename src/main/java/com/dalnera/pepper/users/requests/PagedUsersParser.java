/*
 * Reads one page of the user listing into a PagedUsersResponse. parse walks the top-level object
 * key by key. parseField fills the user list, the total count and the next and previous links, and
 * sends every other key to the base-response handler. The parser must be on the body's first
 * token, and a body that is not an object gives null.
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

public final class PagedUsersParser {
    public static final PagedUsersResponse parse(JsonParser p) throws IOException {
        PagedUsersResponse object = new PagedUsersResponse();

        if (p.getCurrentToken() != JsonToken.START_OBJECT) {
            p.skipChildren();

            return null;
        }

        while (p.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = p.getCurrentName();
            p.nextToken();
            parseField(object, fieldName, p);
            // This skips any object or array value left unread, so the next nextToken lands on a
            // key.
            p.skipChildren();
        }

        return object;
    }

    public static final boolean parseField(PagedUsersResponse object, String fieldName, JsonParser jsonParser) throws IOException {
        // "results", "count", "next" and "previous" are handled here. Other keys go to
        // parseField.
        if ("results".equals(fieldName)) {
            List<PepperUser> collection = null;

            // A null or non-array "results" leaves results null. Elements for which parseUser
            // returns null are dropped, so three elements with one null result give a two-item
            // list.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                collection = new ArrayList<PepperUser>();

                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    PepperUser instance = PepperUserJson.parseUser(jsonParser);

                    if (instance != null) {
                        collection.add(instance);
                    }
                }
            }

            object.results = collection;

            return true;
        }

        if ("count".equals(fieldName)) {
            // getIntValue works only on numeric tokens, so a null or string count throws here
            // instead of leaving count at 0.
            object.count = jsonParser.getIntValue();

            return true;
        }

        if ("next".equals(fieldName)) {
            String text = null;

            // A JSON null becomes a Java null, which getNextCursor then returns; any other scalar
            // is taken as its text.
            if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
                text = jsonParser.getText();
            }

            object.next = text;

            return true;
        }

        if ("previous".equals(fieldName)) {
            String text = null;

            if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
                text = jsonParser.getText();
            }

            object.previous = text;

            return true;
        }

        return PepperBaseResponseJson.parseField(object, fieldName, jsonParser);
    }
}
