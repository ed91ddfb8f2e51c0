/*
 * Maps three sans-serif family names to font files in the app's assets, building a new Typeface on
 * each call; any other name, null included, returns null.
 */
package com.dalnera.pepper.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {
    public static Typeface loadTypeface(Context context, String fontFamily) {
        if ("sans-serif-light".equals(fontFamily)) {
            return Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        } else if ("sans-serif-thin".equals(fontFamily)) {
            return Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
        } else if ("sans-serif-medium".equals(fontFamily)) {
            return Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        }
        return null;
    }
}
