package com.dalnera.pepper.app;

import com.dalnera.pepper.api.HttpClientFactory;

/**
 * The app's module in ModuleRegistry: it provides the HTTP client that requests go out through.
 */
public class AppModule extends HttpClientFactory {
}
