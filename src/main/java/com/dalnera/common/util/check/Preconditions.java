/*
 * Returns its argument unchanged, so the check can be used inline. A null argument throws
 * NullPointerException with the given message.
 */
package com.dalnera.common.util.check;

public class Preconditions {

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
