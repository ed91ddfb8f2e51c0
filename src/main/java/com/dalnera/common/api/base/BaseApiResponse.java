/*
 * Stores an HTTP status and judges success by it.
 */
package com.dalnera.common.api.base;

/**
 * A response whose status the parser sets once the body is read; 2xx is a success.
 */
public class BaseApiResponse implements ApiResponse {
    private int statusCode;

    @Override
    public boolean isOk() {
        // Until the status is set it is 0, so isOk is false; 204 passes, while 302 and 404 do not.
        return statusCode >= 200 && statusCode < 300;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
