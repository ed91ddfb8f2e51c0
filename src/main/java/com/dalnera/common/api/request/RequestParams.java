/*
 * Collects a request's text fields and files; RequestExecutor reads both back to build the query
 * string or the body.
 */
package com.dalnera.common.api.request;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of a request, in the order they were put; a file makes the body multipart.
 */
public class RequestParams {
    /**
     * A list rather than a map, so a key may repeat and each pair is sent.
     */
    private final List<Map.Entry<String, String>> fields = new ArrayList<Map.Entry<String, String>>();
    /**
     * Keyed by part name; putting the same key again replaces the earlier file but keeps its
     * position.
     */
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        add(key, value);
    }

    public void put(String key, File file) {
        addFile(key, file);
    }

    /** A null value is left out. */
    public void add(String key, String value) {
        if (value != null) {
            fields.add(new AbstractMap.SimpleImmutableEntry<String, String>(key, value));
        }
    }

    public void addFile(String key, File file) {
        // A null file is skipped, so it does not turn the body multipart.
        if (file != null) {
            files.put(key, file);
        }
    }

    public List<Map.Entry<String, String>> getFields() {
        return fields;
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
