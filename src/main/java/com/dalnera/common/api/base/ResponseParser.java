/*
 * RequestExecutor calls this once per answer, then consumes whatever is left of the body.
 */
package com.dalnera.common.api.base;

import ch.boye.httpclientandroidlib.HttpResponse;

/**
 * Turns an HTTP response into the request's response object.
 */
public interface ResponseParser<T> {
    T parseResponse(HttpResponse response);
}
