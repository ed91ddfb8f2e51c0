/*
 * Turns a JSON HTTP body into an object through a JsonResponseParser and stamps the HTTP status on
 * it.
 */
package com.dalnera.common.api.base;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;

import com.dalnera.common.json.JsonUtil;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.io.InputStream;

public class ResponseParsers {

    /**
     * Parses the JSON body and gives the result the response's status. A body that is missing or
     * cannot be read yields null.
     */
    public static Object parseJsonResponse(HttpResponse response, JsonResponseParser parser) {
        Object result = null;
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            // try-with-resources closes both the parser and the body stream, even when parsing
            // fails.
            try (InputStream in = entity.getContent(); JsonParser jsonParser = JsonUtil.factory.createParser(in)) {
                // Moves onto the first token, where JsonResponseParser expects to start.
                jsonParser.nextToken();
                result = parser.parseFromJson(jsonParser);
            } catch (IOException e) {
                result = null;
            }
        }
        // Only BaseApiResponse results get the status; a null result, from a missing or unreadable
        // body, gets none.
        if (result instanceof BaseApiResponse) {
            ((BaseApiResponse) result).setStatusCode(response.getStatusLine().getStatusCode());
        }
        return result;
    }
}
