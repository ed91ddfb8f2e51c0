/*
 * get keeps one tracker per name for the whole process, and nothing removes one. Every event
 * created from a tracker therefore carries the same random UUID as waterfall_id.
 */
package com.dalnera.common.tracking;

import com.dalnera.common.analytics.AnalyticsEvent;
import com.dalnera.common.analytics.AnalyticsModule;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Ties the events of one flow (a waterfall) together under an id made when the flow's tracker is
 * first asked for.
 */
public class EventTracker {
    private static final Map<String, EventTracker> trackers = new HashMap<String, EventTracker>();

    private final String id = UUID.randomUUID().toString();

    /**
     * The method is synchronized, so two threads asking for a new name at once share one tracker
     * and one id.
     */
    public static synchronized EventTracker get(String name) {
        EventTracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new EventTracker();
            trackers.put(name, tracker);
        }
        return tracker;
    }

    public String getId() {
        return id;
    }

    public AnalyticsEvent createEvent(String eventName, AnalyticsModule module) {
        // Only the extra is added; logging the event is left to the caller.
        return new AnalyticsEvent(eventName, module).addExtra("waterfall_id", id);
    }
}
