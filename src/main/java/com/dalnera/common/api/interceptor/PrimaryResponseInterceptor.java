/*
 * Replaces a gzip-encoded response body with a decompressing wrapper, so parsers read plain bytes.
 */
package com.dalnera.common.api.interceptor;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpResponseInterceptor;
import ch.boye.httpclientandroidlib.client.entity.GzipDecompressingEntity;
import ch.boye.httpclientandroidlib.protocol.HttpContext;

/**
 * Unpacks a gzip-compressed answer.
 */
public class PrimaryResponseInterceptor implements HttpResponseInterceptor {
    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        // Answers without a body, such as a 204, are left alone.
        Header encoding = entity == null ? null : entity.getContentEncoding();
        // The match ignores case. Any other encoding value, including a list like "gzip, br",
        // passes through unchanged.
        if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
            response.setEntity(new GzipDecompressingEntity(entity));
        }
    }
}
