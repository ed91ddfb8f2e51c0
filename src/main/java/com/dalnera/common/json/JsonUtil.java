/*
 * A single Jackson factory, created when the class loads and shared by reference.
 */
package com.dalnera.common.json;

import com.fasterxml.jackson.core.JsonFactory;

/**
 * The one JsonFactory that the app's parsers and writers share.
 */
public class JsonUtil {
    public static final JsonFactory factory = new JsonFactory();
}
