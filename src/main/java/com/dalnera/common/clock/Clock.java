/*
 * Gives the calling thread's CPU time, the milliseconds since boot and the wall-clock time through
 * the one shared instance that get() returns.
 */
package com.dalnera.common.clock;

import android.os.SystemClock;

public class Clock {
    public static Clock get() {
        return ClockHolder.instance;
    }

    public long threadTimeMillis() {
        return SystemClock.currentThreadTimeMillis();
    }

    public long elapsedRealtimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    public long wallTimeMillis() {
        return System.currentTimeMillis();
    }

}
