/*
 * Passes the application to SpecialHeader.init, which is the only start-up step done here.
 */
package com.dalnera.pepper.app;

import android.app.Application;

import com.dalnera.pepper.api.SpecialHeader;

/**
 * Start-up work of the app that the requests rest on.
 */
public class AppInitializer {

    public static void init(Application application) {
        SpecialHeader.init(application);
    }
}
