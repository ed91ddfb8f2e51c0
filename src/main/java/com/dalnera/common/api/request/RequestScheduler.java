/*
 * Runs a request off the main thread on the executor from IgExecutors and reports back through a
 * main-thread Handler. It calls RequestExecutor.fetch rather than execute, so it can post
 * dispatchStart and dispatchResponse to the main thread itself.
 */
package com.dalnera.common.api.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;

import com.dalnera.common.api.base.ApiRequest;
import com.dalnera.common.api.executor.RequestExecutor;
import com.dalnera.common.executor.IgExecutors;

/**
 * Sends requests in the background for a screen; the request's callback hears everything on the
 * main thread, onStart first.
 */
public class RequestScheduler {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RequestExecutor executor = new RequestExecutor();

    /** Made by a screen with its context and loader manager; the requests need neither. */
    public RequestScheduler(Context context, LoaderManager loaderManager) {
    }

    public <R> void schedule(final ApiRequest<R, ?> request) {
        // This is posted before the background work starts, and the main queue runs posts in
        // order, so onStart always comes before the response.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.dispatchStart();
            }
        });
        IgExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final R response = executor.fetch(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // response is null when the request failed.
                        request.dispatchResponse(response);
                    }
                });
            }
        });
    }
}
