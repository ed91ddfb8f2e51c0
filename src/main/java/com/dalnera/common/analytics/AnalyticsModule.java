/*
 * Names where an event came from; AnalyticsEvent prints this name in brackets.
 */
package com.dalnera.common.analytics;

/**
 * A part of the app (a screen, a service) that events are reported from.
 */
public interface AnalyticsModule {
    String getModuleName();
}
