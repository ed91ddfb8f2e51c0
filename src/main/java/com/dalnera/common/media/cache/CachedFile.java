/*
 * Wraps a cache File to hand out its path. close does nothing, so using it in try-with-resources
 * never deletes the file.
 */
package com.dalnera.common.media.cache;

import java.io.Closeable;
import java.io.File;

/**
 * A downloaded media file in the cache, handed out while it is in use.
 */
public class CachedFile implements Closeable {
    private final File file;

    public CachedFile(File file) {
        this.file = file;
    }

    public String getPath() {
        return file.getPath();
    }

    @Override
    public void close() {
        // the file stays in the cache
    }
}
