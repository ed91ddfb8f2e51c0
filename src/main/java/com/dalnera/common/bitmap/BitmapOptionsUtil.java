/*
 * Creates BitmapFactory options with the platform defaults for decoding bitmaps.
 */
package com.dalnera.common.bitmap;

import android.graphics.BitmapFactory;

/**
 * Hands out decode options; each call gets its own instance, so callers may change it freely.
 */
public class BitmapOptionsUtil {

    public static BitmapFactory.Options createOptions() {
        return new BitmapFactory.Options();
    }
}
