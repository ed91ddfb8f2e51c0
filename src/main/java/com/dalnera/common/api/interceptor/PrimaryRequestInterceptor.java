/*
 * Adds gzip to Accept-Encoding on outgoing requests.
 */
package com.dalnera.common.api.interceptor;

import ch.boye.httpclientandroidlib.HttpRequest;
import ch.boye.httpclientandroidlib.HttpRequestInterceptor;
import ch.boye.httpclientandroidlib.protocol.HttpContext;

/**
 * Asks for gzip-compressed answers; PrimaryResponseInterceptor unpacks them.
 */
public class PrimaryRequestInterceptor implements HttpRequestInterceptor {
    @Override
    public void process(HttpRequest request, HttpContext context) {
        // Only when the header is absent, so a request that sets its own Accept-Encoding keeps it.
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
    }
}
