/*
 * Describes one backend call that subclasses fill in: URL, method, headers, parameters and parser.
 * The executors build and send the HTTP request from these getters. They call dispatchStart before
 * sending, then dispatchResponse with the parsed result, which may be null.
 */
package com.dalnera.common.api.base;

import ch.boye.httpclientandroidlib.Header;

import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A call to the backend: where it goes, how, with what, and how its answer is read. The executors
 * send it and report to its callback.
 */
public abstract class ApiRequest<R, C extends RequestCallback<R>> {
    protected C callback;

    public void setCallback(C callback) {
        this.callback = callback;
    }

    public abstract String getUrl();

    public abstract HttpMethod getMethod();

    /**
     * Returns a fresh empty list on each call; subclasses override it to add headers.
     */
    public List<Header> getHeaders() {
        return new ArrayList<Header>();
    }

    /**
     * Null means the request has no fields and no files.
     */
    public RequestParams getParams() {
        return null;
    }

    public abstract ResponseParser<R> getResponseParser();

    /**
     * Called with the parsed response, or null when none could be had.
     */
    protected void onResponse(R response) {
    }

    /** Tells the callback that the request goes out. */
    public final void dispatchStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    /** Hands the response to the request, then tells the callback that it finished. */
    public final void dispatchResponse(R response) {
        // onResponse runs first, so the request's own handling is finished before the callback's
        // onFinish.
        onResponse(response);
        if (callback != null) {
            callback.onFinish(response);
        }
    }
}
