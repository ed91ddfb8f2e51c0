package com.dalnera.pepper.auth.request;

import com.dalnera.common.net.failure.ApiFailure;

/**
 * Posted to the main looper so onAuthError can show dialogs and touch views.
 */
class ErrorNotifier implements Runnable {

    final AuthCallback callback;
    final ApiFailure<AuthResponse> response;

    ErrorNotifier(AuthCallback callback, ApiFailure<AuthResponse> response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onAuthError(response);
    }
}
