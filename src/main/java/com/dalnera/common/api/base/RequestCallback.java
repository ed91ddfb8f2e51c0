/*
 * Subclassed per request. ApiRequest's dispatch methods call onStart, then onFinish, which may get
 * null when no answer was parsed.
 */
package com.dalnera.common.api.base;

import com.dalnera.common.net.failure.ApiFailure;

/**
 * The hooks of a request: onStart before it goes out, then onSuccess or onError with its
 * response, then onFinish. Each does nothing unless overridden.
 */
public class RequestCallback<R> {

    public void onStart() {
    }

    public void onSuccess(R response) {
    }

    public void onError(ApiFailure<R> failure) {
    }

    public void onFinish(R response) {
    }
}
