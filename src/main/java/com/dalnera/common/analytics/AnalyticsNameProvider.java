/*
 * Lets an implementer supply getName alone, which then serves as the module name.
 */
package com.dalnera.common.analytics;

/**
 * A module known by a fixed name.
 */
public interface AnalyticsNameProvider extends AnalyticsModule {
    String getName();

    @Override
    default String getModuleName() {
        return getName();
    }
}
