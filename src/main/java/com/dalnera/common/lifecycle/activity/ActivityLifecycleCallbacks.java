/*
 * Only creation, resume, pause and destruction are reported, and each hook gets the activity.
 */
package com.dalnera.common.lifecycle.activity;

import android.app.Activity;

/**
 * Told of the app's activities as they go through their life cycle.
 */
public interface ActivityLifecycleCallbacks {
    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);
}
