/*
 * Maps each URL to a file in a named folder under the app's cache directory, and keeps decoded
 * bitmaps in memory. ImageLoader and ImageRequest both use the single instance, which getInstance
 * returns as null until init has run.
 */
package com.dalnera.common.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Where downloaded media is kept: files in a folder of the app's cache, and recently decoded
 * bitmaps in memory (an eighth of the heap).
 */
public class ImageCache {
    private static ImageCache instance;

    private final File directory;
    /**
     * The budget is in bytes because sizeOf counts bytes, and the min keeps the int cast from
     * overflowing. A 256 MB heap gives a 32 MB budget, and the least recently used bitmaps are
     * evicted past it.
     */
    private final LruCache<String, Bitmap> bitmaps =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };

    private ImageCache(File directory) {
        this.directory = directory;
    }

    public static synchronized void init(Context context, String name) {
        File directory = new File(context.getCacheDir(), name);
        // The result of mkdirs is ignored, and an existing folder is reused, so files cached under
        // the same name are found again.
        directory.mkdirs();
        instance = new ImageCache(directory);
    }

    public static synchronized ImageCache getInstance() {
        return instance;
    }

    /** The file that holds the media of the URL, whether it is there yet or not. */
    public File getFile(String url) {
        // The name is the URL's hash in hex, an underscore, then the URL's length: for "a" (hash
        // 97) it is 61_1.
        return new File(directory, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    public Bitmap getBitmap(String url) {
        return bitmaps.get(url);
    }

    public void putBitmap(String url, Bitmap bitmap) {
        bitmaps.put(url, bitmap);
    }
}
