/*
 * EditText that swaps in a bundled typeface when its XML fontFamily is light, thin or medium
 * sans-serif. The code-only constructor has no attributes and keeps the default font.
 */
package com.dalnera.pepper.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class FontEditText extends EditText {
    public FontEditText(Context context) {
        super(context);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontFamily(attrs);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontFamily(attrs);
    }

    private void applyFontFamily(AttributeSet attrs) {
        TypedArray appearance = getContext().obtainStyledAttributes(
            attrs, new int[] { android.R.attr.fontFamily });
        // Index 0 is fontFamily, the only attribute requested; it is null when unset, and
        // FontLoader then returns null.
        String font = appearance.getString(0);
        Typeface typeface = FontLoader.loadTypeface(getContext(), font);
        if (typeface != null) {
            setTypeface(typeface);
        }
        appearance.recycle();
    }
}
