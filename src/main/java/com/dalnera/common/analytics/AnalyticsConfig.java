/*
 * Holds the values an Analytics instance is built from, fixed at construction. Analytics reads
 * personId as the starting user, and appName, appVersion and deviceId for every log line it
 * writes.
 */
package com.dalnera.common.analytics;

import android.content.Context;

/**
 * What analytics reports each event with.
 */
public class AnalyticsConfig {
    final Context context;
    final String deviceId;
    final String appName;
    final String appVersion;
    final String appId;
    final String clientToken;
    final String personId;
    final Object extra;

    public AnalyticsConfig(Context context, String deviceId, String appName, String appVersion,
            String appId, String clientToken, String personId, Object extra) {
        this.context = context;
        this.deviceId = deviceId;
        this.appName = appName;
        this.appVersion = appVersion;
        this.appId = appId;
        this.clientToken = clientToken;
        this.personId = personId;
        this.extra = extra;
    }
}
