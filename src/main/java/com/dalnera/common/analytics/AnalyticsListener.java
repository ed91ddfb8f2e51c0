/*
 * Flushes the Analytics queue once the app becomes inactive. It acts only after being added to
 * AppStateListeners, whose members ActivityLifecycleTracker calls when the last resumed activity
 * pauses.
 */
package com.dalnera.common.analytics;

import android.content.Context;

import com.dalnera.common.lifecycle.listener.AppStateListener;

/**
 * Writes out the queued events when the app leaves the front.
 */
public class AnalyticsListener implements AppStateListener {
    private final Context context;

    public AnalyticsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onActive() {
    }

    @Override
    public void onInactive() {
        Analytics.getInstance().flush();
    }
}
