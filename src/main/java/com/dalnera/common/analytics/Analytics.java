/*
 * Queues AnalyticsEvent objects in one process-wide instance and writes each one as an info log
 * line on flush. The current user and the config's app and device fields are appended to each
 * line. reportEvent, flush and setUser share the instance's lock. Call init before any event is
 * reported, because it replaces the instance with one whose queue is empty.
 */
package com.dalnera.common.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the app's analytics events and writes them to the log when flushed (there is no
 * analytics server). A full batch flushes by itself.
 */
public class Analytics implements AnalyticsModule {
    static final String TAG = "Analytics";
    /**
     * The 50th queued event flushes the whole queue, so at most 49 events wait between flushes.
     */
    private static final int BATCH_SIZE = 50;
    private static Analytics instance;

    private final AnalyticsConfig config;
    private final List<AnalyticsEvent> pending = new ArrayList<AnalyticsEvent>();
    private String userId;

    private Analytics(AnalyticsConfig config) {
        this.config = config;
        // Without a config the user stays null until setUser is called.
        this.userId = config == null ? null : config.personId;
    }

    public static synchronized void init(AnalyticsConfig config) {
        instance = new Analytics(config);
    }

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics(null);
        }
        return instance;
    }

    public synchronized void setUser(String userId, Object extra) {
        this.userId = userId;
    }

    public synchronized void reportEvent(AnalyticsEvent event) {
        pending.add(event);
        if (pending.size() >= BATCH_SIZE) {
            flush();
        }
    }

    public synchronized void flush() {
        for (AnalyticsEvent event : pending) {
            // Example line: "tap [feed] {x=1} user=u1 app=A/2 device=d"; a null user or a null
            // config drops its part.
            Log.i(TAG, event + (userId == null ? "" : " user=" + userId)
                    + (config == null ? "" : " app=" + config.appName + "/" + config.appVersion + " device=" + config.deviceId));
        }
        pending.clear();
    }

    @Override
    public String getModuleName() {
        return "analytics";
    }
}
