/*
 * Combines values with the usual multiply-by-31 scheme, seeded by start.
 */
package com.dalnera.common.api.core;

/**
 * Folds values into a running hash code, so that a hash can be built up one record at a time.
 */
public class HashUtil {

    /** The same values in the same order from the same start give the same hash; null counts as 0. */
    public static int hash(int start, Object... values) {
        int result = start;
        for (Object value : values) {
            // Example: hash(1, "a") = 31 * 1 + 97 = 128; int overflow wraps silently.
            result = 31 * result + (value == null ? 0 : value.hashCode());
        }
        return result;
    }
}
