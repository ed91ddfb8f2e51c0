/*
 * A process-wide list of ShakeHandler objects; ActivityLifecycleTracker forwards each activity's
 * create, resume, pause and destroy calls to them.
 */
package com.dalnera.common.hooks.rageshake;

import com.dalnera.common.shake.ShakeHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shake handlers that follow the app's activities.
 */
public class RageShakeRegistry {
    private static final RageShakeRegistry instance = new RageShakeRegistry();

    /**
     * Copy-on-write, so the tracker can iterate while handlers are added; duplicates are kept.
     */
    private final List<ShakeHandler> handlers = new CopyOnWriteArrayList<ShakeHandler>();

    public static RageShakeRegistry getInstance() {
        return instance;
    }

    public void add(ShakeHandler handler) {
        handlers.add(handler);
    }

    public List<ShakeHandler> getAll() {
        return handlers;
    }
}
