/*
 * RequestExecutor calls createHttpClient only once and reuses that client for all requests.
 */
package com.dalnera.common.api.http;

import ch.boye.httpclientandroidlib.client.HttpClient;

/**
 * Makes the HTTP client that requests go out through; the app registers one in ModuleRegistry.
 */
public interface HttpClientProvider {
    HttpClient createHttpClient();
}
