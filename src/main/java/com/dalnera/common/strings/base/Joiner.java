/*
 * A thin wrapper over TextUtils.join: each element's toString is used, and an empty iterable gives
 * an empty string. on makes a new Joiner each time.
 */
package com.dalnera.common.strings.base;

import android.text.TextUtils;

/**
 * Joins the string forms of values with a separator: Joiner.on(";").join(list).
 */
public class Joiner {
    private final String separator;

    private Joiner(String separator) {
        this.separator = separator;
    }

    public static Joiner on(String separator) {
        return new Joiner(separator);
    }

    public String join(Iterable<?> parts) {
        return TextUtils.join(separator, parts);
    }
}
