/*
 * An immutable holder of an optional response of any type, made only through of; a null response
 * means there is no usable answer. isPresent and get are aliases of hasResponse and getResponse.
 */
package com.dalnera.common.net.failure;

/**
 * A failed request: the response that came back with an error status, or none (no answer, or
 * one that could not be read).
 */
public class ApiFailure<R> {
    private final R response;

    private ApiFailure(R response) {
        this.response = response;
    }

    public static <R> ApiFailure<R> of(R response) {
        return new ApiFailure<R>(response);
    }

    public boolean hasResponse() {
        return response != null;
    }

    public R getResponse() {
        return response;
    }

    public boolean isPresent() {
        return hasResponse();
    }

    public R get() {
        return response;
    }
}
