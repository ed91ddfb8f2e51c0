/*
 * Adds an Accept-Language header with the device's default locale.
 */
package com.dalnera.common.api.interceptor;

import ch.boye.httpclientandroidlib.HttpRequest;
import ch.boye.httpclientandroidlib.HttpRequestInterceptor;
import ch.boye.httpclientandroidlib.protocol.HttpContext;

import java.util.Locale;

/**
 * Tells the backend the device's language.
 */
public class SecondaryRequestInterceptor implements HttpRequestInterceptor {
    @Override
    public void process(HttpRequest request, HttpContext context) {
        if (!request.containsHeader("Accept-Language")) {
            // The locale is read on every request, so a change applies at once; the tag looks like
            // "en-US". A request that sets its own header keeps it.
            request.addHeader("Accept-Language", Locale.getDefault().toLanguageTag());
        }
    }
}
