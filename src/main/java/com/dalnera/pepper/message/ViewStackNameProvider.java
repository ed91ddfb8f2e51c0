/*
 * Supplies the fixed name pp_message_view_stack that MessageAnalytics attaches to every close
 * event.
 */
package com.dalnera.pepper.message;

import com.dalnera.common.analytics.AnalyticsNameProvider;

final class ViewStackNameProvider implements AnalyticsNameProvider {
    ViewStackNameProvider() {
    }

    @Override
    public String getName() {
        return "pp_message_view_stack";
    }
}
