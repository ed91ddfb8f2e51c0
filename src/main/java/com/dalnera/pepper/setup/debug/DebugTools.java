package com.dalnera.pepper.setup.debug;

import android.os.StrictMode;

/**
 * Checks that debug builds turn on: disk and network work on the main thread, and leaked
 * resources, are written to the log.
 */
public class DebugTools {

    public static void init() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
}
