/*
 * Builds an event with ordered extras and hands it to the Analytics singleton; toString gives the
 * exact text that flush logs.
 */
package com.dalnera.common.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named event with its extras, reported from a module (or none).
 */
public class AnalyticsEvent {
    final String name;
    final AnalyticsModule module;
    /**
     * Insertion order shows in the log; putting an existing key again replaces its value and keeps
     * its position.
     */
    final Map<String, Object> extras = new LinkedHashMap<String, Object>();

    public AnalyticsEvent(String name, AnalyticsModule module) {
        this.name = name;
        this.module = module;
    }

    public AnalyticsEvent addExtra(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    /** Queues the event; it is written out with the next flush. */
    public void log() {
        // The queue holds this object itself, so extras added before the flush still appear in the
        // log.
        Analytics.getInstance().reportEvent(this);
    }

    /** Reports the event and flushes at once. */
    public void send() {
        Analytics.getInstance().reportEvent(this);
        Analytics.getInstance().flush();
    }

    @Override
    public String toString() {
        // Example: name "tap", a module named "feed" and extras {x=1} give "tap [feed] {x=1}";
        // with no module and no extras the result is "tap {}".
        return name + (module == null ? "" : " [" + module.getModuleName() + "]") + " " + extras;
    }
}
