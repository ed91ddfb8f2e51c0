/*
 * An eager singleton. prefetch starts a deduplicated background load with no callback, so neither
 * completion nor failure is reported.
 */
package com.dalnera.common.media.prefetch;

import com.dalnera.common.media.loader.ImageLoader;

/**
 * Brings a video into the disk cache ahead of need.
 */
public class VideoPrefetcher {
    private static final VideoPrefetcher instance = new VideoPrefetcher();

    public static VideoPrefetcher getInstance() {
        return instance;
    }

    public void prefetch(String url) {
        ImageLoader.getInstance().load(url, true, null);
    }
}
