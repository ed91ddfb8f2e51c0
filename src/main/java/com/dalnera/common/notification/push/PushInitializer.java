/*
 * Contract for setting up push handling with a Context.
 */
package com.dalnera.common.notification.push;

import android.content.Context;

public interface PushInitializer {

    void initialize(Context context);
}
