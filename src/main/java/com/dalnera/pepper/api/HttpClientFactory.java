/*
 * Builds a client for HTTP/1.1 that sends the app's user agent, has Nagle's algorithm disabled and
 * uses fixed timeouts. It runs on a thread-safe pooled connection manager with a chain of request
 * and response interceptors, and outside production the chain also gets debug interceptors.
 */
package com.dalnera.pepper.api;

import ch.boye.httpclientandroidlib.HttpVersion;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.impl.client.AbstractHttpClient;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.impl.conn.tsccm.ThreadSafeClientConnManager;
import ch.boye.httpclientandroidlib.params.BasicHttpParams;
import ch.boye.httpclientandroidlib.params.HttpConnectionParams;
import ch.boye.httpclientandroidlib.params.HttpProtocolParams;

import com.dalnera.common.api.http.HttpClientProvider;
import com.dalnera.common.api.interceptor.DebugRequestInterceptor;
import com.dalnera.common.api.interceptor.DebugResponseInterceptor;
import com.dalnera.common.api.interceptor.PrimaryRequestInterceptor;
import com.dalnera.common.api.interceptor.PrimaryResponseInterceptor;
import com.dalnera.common.api.interceptor.SecondaryRequestInterceptor;
import com.dalnera.common.api.scheme.SchemeRegistryFactory;
import com.dalnera.common.build.BuildInfo;

public class HttpClientFactory implements HttpClientProvider {

    @Override
    public HttpClient createHttpClient() {
        final BasicHttpParams httpParams = new BasicHttpParams();

        // Disables Nagle's algorithm so small request packets go out immediately instead of being
        // batched.
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        // Timeouts are in milliseconds: 10 seconds to connect, then 30 seconds of socket
        // inactivity before a read fails.
        HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);

        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(httpParams, UserAgentProvider.getUserAgent());

        // A thread-safe manager lets one client serve concurrent requests; at most 20 connections
        // are pooled per route.
        final ThreadSafeClientConnManager connectionManager =
                new ThreadSafeClientConnManager(SchemeRegistryFactory.create());
        connectionManager.setDefaultMaxPerRoute(20);
        final AbstractHttpClient httpClient =
                new DefaultHttpClient(connectionManager, httpParams);

        // Request interceptors are added in this order, primary before secondary; production gets
        // only the one response interceptor.
        httpClient.addRequestInterceptor(new PrimaryRequestInterceptor());
        httpClient.addRequestInterceptor(new SecondaryRequestInterceptor());
        httpClient.addResponseInterceptor(new PrimaryResponseInterceptor());

        // Debug interceptors are added last, after the ones every build gets.
        if (!BuildInfo.isProd()) {
            httpClient.addRequestInterceptor(new DebugRequestInterceptor());
            httpClient.addResponseInterceptor(new DebugResponseInterceptor());
        }

        return httpClient;
    }
}
