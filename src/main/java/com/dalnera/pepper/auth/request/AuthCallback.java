package com.dalnera.pepper.auth.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ch.boye.httpclientandroidlib.HttpStatus;

import com.facebook.debug.log.BLog;
import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.auth.AuthScreen;
import com.dalnera.pepper.auth.LoginHelper;

/**
 * Routes auth API results: a 302 body goes to onRedirect, a usable success body logs in or reports
 * an existing user, and every other response reaches onAuthError on the main thread.
 */
abstract public class AuthCallback extends ApiCallback<AuthResponse> {

    private static final Class<?> logTag = AuthCallback.class;

    private final Context context;
    private final AuthScreen host;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AuthCallback(Context context, AuthScreen host) {
        this.context = context;
        this.host = host;
    }

    @Override
    public void onError(ApiFailure<AuthResponse> response) {
        // The 302 check needs a parsed body, and onRedirect runs on the calling thread without
        // being posted.
        if (response.hasResponse() && response.getResponse().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
            onRedirect(response.getResponse());
        } else {
            // errors are delivered on the main thread
            mainHandler.post(new ErrorNotifier(this, response));
        }
    }

    @Override
    public void onSuccess(AuthResponse result) {
        if (result.isAuthenticated()) {
            // this is a logged in response
            LoginHelper.loginWithCallback(
                    result.getToken(),
                    result.getUser(),
                    this.host,
                    this.context);
        } else if (result.getExistingUser() != null) {
            // this is a new device login
            BLog.debug(AuthCallback.logTag, "onSuccess, existing user with new device");
            onExistingUserNewDevice(result);
        } else {
            // A body with neither a token plus user nor an existing user is rejected, not ignored.
            throw new IllegalStateException("Unexpected server response");
        }
    }

    public abstract void onRedirect(AuthResponse response);

    public abstract void onAuthError(ApiFailure<AuthResponse> response);

    public abstract void onExistingUserNewDevice(AuthResponse response);
}
