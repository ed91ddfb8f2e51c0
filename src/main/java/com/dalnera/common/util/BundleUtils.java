/*
 * Builds a single-line text form of a Bundle for logging, with keys in the order the key set
 * returns them.
 */
package com.dalnera.common.util;

import android.os.Bundle;

/**
 * Bundle helpers for logs.
 */
public class BundleUtils {

    /** The bundle's entries as "{key=value, ...}", or "null". */
    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // A length above 1 means an entry already follows the opening brace, so a separator is
            // needed. An empty bundle gives "{}".
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }
}
