/*
 * Logs the status line of each answer, such as "HTTP/1.1 200 OK", at debug level without touching
 * the headers or body.
 */
package com.dalnera.common.api.interceptor;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpResponseInterceptor;
import ch.boye.httpclientandroidlib.protocol.HttpContext;

import com.facebook.debug.log.BLog;

/**
 * Logs each status line (outside prod).
 */
public class DebugResponseInterceptor implements HttpResponseInterceptor {
    @Override
    public void process(HttpResponse response, HttpContext context) {
        BLog.debug("http", "<- %s", response.getStatusLine());
    }
}
