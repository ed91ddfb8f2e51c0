/*
 * Holds one process-wide partial wake lock. getOrCreate creates it on first use, and before that
 * get() returns null.
 */
package com.dalnera.common.network;

import android.os.PowerManager;

class WakeLockHolder {

    private static PowerManager.WakeLock wakeLock;

    static synchronized PowerManager.WakeLock getOrCreate(PowerManager mgr) {
        if (wakeLock == null) {
            wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "connectivity");
        }
        return wakeLock;
    }

    static synchronized PowerManager.WakeLock get() {
        return wakeLock;
    }

}
