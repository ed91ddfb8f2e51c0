package com.dalnera.pepper.settings;

import android.app.Application;

import com.dalnera.common.app.AppContext;

import org.robolectric.RuntimeEnvironment;

/**
 * What the app's start sets up that the settings tests rest on.
 */
public final class SettingsTestSetup {

    private SettingsTestSetup() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.set(app);
        return app;
    }
}
