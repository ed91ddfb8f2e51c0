/*
 * Logs the outgoing request line, such as "GET /path HTTP/1.1", at debug level; headers and body
 * are not logged.
 */
package com.dalnera.common.api.interceptor;

import ch.boye.httpclientandroidlib.HttpRequest;
import ch.boye.httpclientandroidlib.HttpRequestInterceptor;
import ch.boye.httpclientandroidlib.protocol.HttpContext;

import com.facebook.debug.log.BLog;

/**
 * Logs each request line (outside prod).
 */
public class DebugRequestInterceptor implements HttpRequestInterceptor {
    @Override
    public void process(HttpRequest request, HttpContext context) {
        BLog.debug("http", "-> %s", request.getRequestLine());
    }
}
