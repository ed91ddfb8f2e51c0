/*
 * A process-wide list of AppStateListener objects that ActivityLifecycleTracker walks on each
 * app-state change.
 */
package com.dalnera.common.hooks.appstate;

import com.dalnera.common.lifecycle.listener.AppStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners told when the app becomes active or inactive.
 */
public class AppStateListeners {
    private static final AppStateListeners instance = new AppStateListeners();

    /**
     * Copy-on-write, so listeners may be added during a notification; the same listener added
     * twice is called twice.
     */
    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<AppStateListener>();

    public static AppStateListeners getInstance() {
        return instance;
    }

    public void add(AppStateListener listener) {
        listeners.add(listener);
    }

    public List<AppStateListener> getAll() {
        return listeners;
    }
}
