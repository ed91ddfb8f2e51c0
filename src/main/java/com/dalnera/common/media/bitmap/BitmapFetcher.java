/*
 * Unlike ImageRequest, this blocks on ImageLoader.fetch, which may download over the network. It
 * neither reads nor fills ImageCache's in-memory bitmaps.
 */
package com.dalnera.common.media.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalnera.common.media.loader.ImageLoader;

import java.io.File;

/**
 * Fetches and decodes a bitmap on the calling thread.
 */
public class BitmapFetcher {
    private static final BitmapFetcher instance = new BitmapFetcher();

    public static BitmapFetcher getInstance() {
        return instance;
    }

    /** The URL's bitmap, downloaded into the disk cache when needed; null when that fails. */
    public Bitmap fetchBitmap(String url) {
        File file = ImageLoader.getInstance().fetch(url);
        // decodeFile returns null for a file it cannot decode, so the caller sees that as a
        // failure too.
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }
}
