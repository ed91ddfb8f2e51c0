package com.dalnera.common.log2;

import android.util.Pair;

import com.a.a.a.b_2;
import com.dalnera.common.analytics.AnalyticsLogger;
import com.dalnera.common.json.JsonUtil;

import java.util.LinkedList;

public class LogBuffer extends LinkedList<Pair<String,String>> {

    /**
     * Created eagerly when the class loads. The private constructor makes getInstance the only way
     * to obtain it.
     */
    private static final LogBuffer instance = new LogBuffer();

    private final String tag = getClass().getSimpleName();

    private final b_2 logger = JsonUtil.jsonFactory;

    private AnalyticsLogger analytics;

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
