package com.dalnera.pepper.auth.request;

import com.dalnera.common.api.base.ApiResponse;

/**
 * Posted to the main looper so onError can show dialogs and touch views.
 */
class ErrorNotifier implements Runnable {

    final AuthCallback callback;
    final ApiResponse response;

    ErrorNotifier(AuthCallback callback, ApiResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onError(response);
    }
}
