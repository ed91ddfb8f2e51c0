/*
 * Inflater factory, shared as one instance, that builds FontTextView and FontEditText for plain
 * TextView and EditText tags, short or fully qualified. Returning null for any other tag lets the
 * inflater build that view itself.
 */
package com.dalnera.pepper.font;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class FontViewFactory implements LayoutInflater.Factory {
    private static final FontViewFactory INSTANCE = new FontViewFactory();

    public static FontViewFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        if ("TextView".equals(name) || "android.widget.TextView".equals(name)) {
            view = new FontTextView(context, attrs);
        } else if ("EditText".equals(name) || "android.widget.EditText".equals(name)) {
            view = new FontEditText(context, attrs);
        }
        return view;
    }
}
