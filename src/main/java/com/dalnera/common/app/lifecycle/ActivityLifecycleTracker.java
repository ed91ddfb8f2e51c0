/*
 * Receives activity life-cycle calls and forwards each one to every registered shake handler. It
 * also counts resumed activities. App-state listeners hear onActive on the first resume and
 * onInactive when the count drops back to zero.
 */
package com.dalnera.common.app.lifecycle;

import android.app.Activity;

import com.dalnera.common.hooks.appstate.AppStateListeners;
import com.dalnera.common.hooks.rageshake.RageShakeRegistry;
import com.dalnera.common.lifecycle.activity.ActivityLifecycleCallbacks;
import com.dalnera.common.lifecycle.listener.AppStateListener;

/**
 * Fans the activities' life-cycle calls out to the shake handlers, and tells the app-state
 * listeners when the first activity resumes (active) and when the last one pauses (inactive).
 */
public class ActivityLifecycleTracker {
    private static final ActivityLifecycleTracker instance = new ActivityLifecycleTracker();

    /**
     * Number of activities that have resumed and not yet paused.
     */
    private int resumed;

    public static ActivityLifecycleTracker getInstance() {
        return instance;
    }

    public void onActivityCreated(Activity activity) {
        for (ActivityLifecycleCallbacks callbacks : RageShakeRegistry.getInstance().getAll()) {
            callbacks.onActivityCreated(activity);
        }
    }

    public void onActivityResumed(Activity activity) {
        for (ActivityLifecycleCallbacks callbacks : RageShakeRegistry.getInstance().getAll()) {
            callbacks.onActivityResumed(activity);
        }
        // Post-increment: only the step from 0 to 1 fires onActive; another activity resuming
        // while one is already up fires nothing.
        if (resumed++ == 0) {
            for (AppStateListener listener : AppStateListeners.getInstance().getAll()) {
                listener.onActive();
            }
        }
    }

    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycleCallbacks callbacks : RageShakeRegistry.getInstance().getAll()) {
            callbacks.onActivityPaused(activity);
        }
        // The > 0 guard keeps a stray pause from driving the count negative. Example: with two
        // resumed, one pause leaves 1, and the app stays active.
        if (resumed > 0 && --resumed == 0) {
            for (AppStateListener listener : AppStateListeners.getInstance().getAll()) {
                listener.onInactive();
            }
        }
    }

    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifecycleCallbacks callbacks : RageShakeRegistry.getInstance().getAll()) {
            callbacks.onActivityDestroyed(activity);
        }
    }
}
