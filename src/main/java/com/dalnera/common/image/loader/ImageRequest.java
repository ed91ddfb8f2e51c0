/*
 * The options set before submit decide the path. A memory hit is answered at once. Otherwise the
 * shared executor fetches the file through ImageLoader, then decodes and caches the bitmap.
 * Results reach the listener through a main-thread Handler, and progress is only 0 before the work
 * and 100 before a successful delivery.
 */
package com.dalnera.common.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dalnera.common.executor.IgExecutors;
import com.dalnera.common.image.cache.ImageCache;
import com.dalnera.common.media.loader.ImageLoader;

import java.io.File;

/**
 * Loads the bitmap of a URL in the background, from memory, the disk cache or the network.
 */
public class ImageRequest {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final ImageLoadListener listener;
    private boolean reportProgress;
    private boolean cacheEnabled = true;
    private boolean prefetch;

    public ImageRequest(String url, ImageLoadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public ImageRequest setReportProgress(boolean reportProgress) {
        this.reportProgress = reportProgress;
        return this;
    }

    /** Whether the decoded bitmap is kept in (and taken from) memory. */
    public ImageRequest setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    /** A prefetch only brings the file into the disk cache; nothing is decoded or reported. */
    public ImageRequest setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
        return this;
    }

    public void submit() {
        // With a null URL the memory lookup is skipped; the worker then gets no file, and the
        // listener hears onFailed, or nothing at all on a prefetch.
        Bitmap cached = cacheEnabled && url != null ? ImageCache.getInstance().getBitmap(url) : null;
        // A memory hit reports no progress even with reportProgress set, because deliver is called
        // with false.
        if (cached != null && !prefetch) {
            deliver(cached, false);
            return;
        }
        if (reportProgress && !prefetch) {
            progress(0);
        }
        IgExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File file = url == null ? null : ImageLoader.getInstance().fetch(url);
                if (prefetch) {
                    return;
                }
                Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
                // The bitmap is stored under the URL, so the next submit for it with caching on is
                // answered from memory.
                if (bitmap != null && cacheEnabled) {
                    ImageCache.getInstance().putBitmap(url, bitmap);
                }
                deliver(bitmap, reportProgress);
            }
        });
    }

    private void progress(final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(url, percent);
            }
        });
    }

    private void deliver(final Bitmap bitmap, boolean reportDone) {
        if (reportDone && bitmap != null) {
            // Both posts go to one main-thread handler, which runs them in order, so
            // onProgress(100) always comes before onLoaded.
            progress(100);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    listener.onLoaded(url, bitmap);
                } else {
                    listener.onFailed(url);
                }
            }
        });
    }
}
