/*
 * RequestExecutor sends GET and DELETE fields in the URL, and PATCH and POST fields in a body.
 */
package com.dalnera.common.api.request;

public enum HttpMethod {
    GET,
    POST,
    PATCH,
    DELETE
}
