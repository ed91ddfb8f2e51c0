package com.dalnera.common.analytics;

/**
 * Something that keeps analytics output; LogBuffer holds one.
 */
public interface AnalyticsLogger {
}
