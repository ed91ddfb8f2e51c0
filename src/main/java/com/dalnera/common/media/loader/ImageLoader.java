/*
 * Fills ImageCache's files from the network in three ways. load deduplicates by URL through the
 * pending map and reports on the main thread; fetch downloads on the calling thread without
 * joining a running load; getFile only wraps a file that is already there. Every write goes
 * through download's temporary file and rename, so a cache file appears only once it is complete.
 * ImageCache.init and init must both have run before any use.
 */
package com.dalnera.common.media.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalnera.common.executor.IgExecutors;
import com.dalnera.common.image.cache.ImageCache;
import com.dalnera.common.io.util.IoUtils;
import com.dalnera.common.media.cache.CachedFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads media by URL into the disk cache (ImageCache). load runs one download per URL however
 * many callers wait for it; a cached file is not fetched again.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A key is present only while a download started by load runs. Its list, empty for a prefetch
     * with no callback, holds the callbacks to tell. Guarded by this.
     */
    private final Map<String, List<ImageLoadCallback>> pending = new HashMap<String, List<ImageLoadCallback>>();

    public static synchronized void init(Context context) {
        instance = new ImageLoader();
    }

    public static synchronized ImageLoader getInstance() {
        return instance;
    }

    /**
     * Makes the URL's file ready in the cache, then tells the callback (which may be null). A
     * prefetch is the same download, started ahead of need.
     */
    public void load(final String url, boolean prefetch, ImageLoadCallback callback) {
        final File file = ImageCache.getInstance().getFile(url);
        // Checking the file and then joining or creating the pending entry under one lock keeps
        // two loads of a URL from starting two downloads.
        synchronized (this) {
            boolean cached = file.exists();
            if (callback != null) {
                // onStart is posted even for a cached file. With cached true, onSuccess follows in
                // the same runnable, and nothing is added to pending.
                post(callback, true, cached);
            }
            if (cached) {
                return;
            }
            List<ImageLoadCallback> callbacks = pending.get(url);
            if (callbacks != null) {
                if (callback != null) {
                    callbacks.add(callback);
                }
                return;
            }
            callbacks = new ArrayList<ImageLoadCallback>();
            if (callback != null) {
                callbacks.add(callback);
            }
            pending.put(url, callbacks);
        }
        IgExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(url, file);
                List<ImageLoadCallback> callbacks;
                synchronized (ImageLoader.this) {
                    // Removing the entry under the lock ends the in-flight state: a later load
                    // finds the file after a success, or starts a new download after a failure.
                    callbacks = pending.remove(url);
                }
                for (ImageLoadCallback waiting : callbacks) {
                    post(waiting, false, ok);
                }
            }
        });
    }

    /** Stops telling the callback about the URL's download; the download goes on. */
    public synchronized void removeCallback(String url, ImageLoadCallback callback) {
        // Once the download ends the entry is gone and this does nothing; callbacks already posted
        // still run.
        List<ImageLoadCallback> callbacks = pending.get(url);
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    /** The cached file of the URL; throws when it has not been downloaded. */
    public CachedFile getFile(String url) throws IOException {
        File file = ImageCache.getInstance().getFile(url);
        if (!file.exists()) {
            throw new FileNotFoundException("not cached: " + url);
        }
        return new CachedFile(file);
    }

    /** Downloads the URL's file on the calling thread unless it is cached; null when that fails. */
    public File fetch(String url) {
        File file = ImageCache.getInstance().getFile(url);
        return file.exists() || download(url, file) ? file : null;
    }

    private void post(final ImageLoadCallback callback, final boolean starting, final boolean ok) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A starting post sends onStart, and onSuccess only when ok. A finishing post
                // sends exactly one of onSuccess or onFailure.
                if (starting) {
                    callback.onStart();
                    if (ok) {
                        callback.onSuccess();
                    }
                } else if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Writes to a temporary file of its own first, so a broken download never looks cached and
     * two downloads of one URL (fetch does not wait for load's) never write into one file.
     */
    static boolean download(String url, File file) {
        File partial = null;
        HttpURLConnection connection = null;
        try {
            // The temporary file sits beside the target in the cache folder and is named after it.
            // A target name always has at least three characters (a hex digit, an underscore, a
            // digit), the prefix length createTempFile requires.
            partial = File.createTempFile(file.getName(), ".part", file.getParentFile());
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds to connect and thirty per read. A timeout is an IOException, so the
            // result is false.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Any status but 200, even another 2xx, fails before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                if (!IoUtils.copy(in, partial)) {
                    return false;
                }
            }
            // The rename publishes the file. If it fails the result is false, and the finally
            // block removes the temporary file.
            return partial.renameTo(file);
        } catch (IOException e) {
            return false;
        } finally {
            if (partial != null) {
                partial.delete();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
