/*
 * Holds one process-wide linked list of string pairs, reached through getInstance, which also
 * exposes an analytics logger field.
 */
package com.dalnera.common.log2;

import android.util.Pair;

import com.fasterxml.jackson.core.JsonFactory;
import com.dalnera.common.analytics.AnalyticsLogger;
import com.dalnera.common.json.JsonUtil;

import java.util.LinkedList;

public class LogBuffer extends LinkedList<Pair<String,String>> {

    private static final LogBuffer instance = new LogBuffer();

    private final String tag = getClass().getSimpleName();

    private final JsonFactory jsonFactory = JsonUtil.factory;

    private AnalyticsLogger analytics;

    /**
     * Private, so the static instance stays the only buffer.
     */
    private LogBuffer() {
    }

    public static LogBuffer getInstance() {
        return instance;
    }

    /// public api
    
    public AnalyticsLogger getAnalytics() {
		return analytics;
	}
}
