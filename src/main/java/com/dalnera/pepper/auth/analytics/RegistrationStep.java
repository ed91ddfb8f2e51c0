/*
 * Maps each registration step to a fixed analytics event name and builds or sends those events
 * through the "auth" event tracker. The tracker is looked up on every call rather than held in a
 * field.
 */
package com.dalnera.pepper.auth.analytics;

import com.dalnera.common.analytics.AnalyticsEvent;
import com.dalnera.common.analytics.AnalyticsModule;
import com.dalnera.common.tracking.EventTracker;

public enum RegistrationStep {
    AttributionFetched("pepper_registration_step_attribution_fetched"),
    Impression("pepper_registration_step_impression"),
    EnterText("pepper_registration_step_enter_text"),
    Error("pepper_registration_step_error"),
    PrefillContext("pepper_registration_step_prefill_context"),
    AddFavoritesDone("pepper_add_favorites_done"),
    Success("pepper_registration_step_success");

    private final String eventName;

    private static EventTracker tracker() {
        return EventTracker.get("auth");
    }

    public static String getTrackerId() {
        return tracker().getId();
    }

    private RegistrationStep(String eventName) {
        this.eventName = eventName;
    }

    public AnalyticsEvent buildEvent(AnalyticsModule module) {
        // The event is only built here; log calls this and then sends the result.
        return tracker().createEvent(eventName, module);
    }

    public void log(AnalyticsModule module) {
        buildEvent(module).send();
    }
}
