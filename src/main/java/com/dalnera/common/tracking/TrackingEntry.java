/*
 * Pairs a name with a TrackingSource and hands that name, unchanged, to analytics through
 * AnalyticsNameProvider's getName.
 */
package com.dalnera.common.tracking;

import com.dalnera.common.analytics.AnalyticsNameProvider;

class TrackingEntry implements AnalyticsNameProvider {

    final String name;
    final TrackingSource source;

    TrackingEntry(TrackingSource source, String name) {
        this.source = source;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
