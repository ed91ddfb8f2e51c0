/*
 * TextView whose XML fontFamily of light, thin or medium sans-serif is replaced by a bundled asset
 * font; other families keep the default typeface. It has only the attribute constructor that
 * layout inflation uses.
 */
package com.dalnera.pepper.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontFamily(attrs);
    }

    private void applyFontFamily(AttributeSet attrs) {
        TypedArray appearance = getContext().obtainStyledAttributes(
            attrs, new int[] { android.R.attr.fontFamily });
        String font = appearance.getString(0);
        // A null result leaves the typeface set by super unchanged.
        Typeface typeface = FontLoader.loadTypeface(getContext(), font);
        if (typeface != null) {
            setTypeface(typeface);
        }
        appearance.recycle();
    }
}
