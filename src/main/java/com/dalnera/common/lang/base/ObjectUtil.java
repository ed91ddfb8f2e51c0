/*
 * The a == b test also handles identical references without calling equals.
 */
package com.dalnera.common.lang.base;

/**
 * Null-safe object helpers.
 */
public class ObjectUtil {

    /** True when both are null or a equals b. */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
