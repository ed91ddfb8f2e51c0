package com.dalnera.common.tracking;

import com.dalnera.common.analytics.Nameable;

/**
 * Pairs a tracking source with the name reported through getName.
 */
class TrackingEntry implements Nameable {

    final String name;
    final TrackingSource source;

    TrackingEntry(TrackingSource source, String name) {
        this.source = source;
        this.name = name;
    }

    @Override // com.dalnera.common.analytics.Nameable
    public String getName() {
        return name;
    }
}
