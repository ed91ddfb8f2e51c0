package com.dalnera.pepper.app;

import ch.boye.httpclientandroidlib.client.HttpClient;

import com.dalnera.common.api.http.HttpClientProvider;
import com.dalnera.pepper.api.HttpClientFactory;

/**
 * The app's module in ModuleRegistry: it provides the HTTP client that requests go out through.
 */
public class AppModule implements HttpClientProvider {

    @Override
    public HttpClient createHttpClient() {
        return new HttpClientFactory().createHttpClient();
    }
}
