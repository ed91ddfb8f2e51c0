/*
 * Null-tolerant string checks plus formatting wrappers. formatString and isNullOrEmpty only
 * delegate to format and isEmpty.
 */
package com.dalnera.common.util;

import java.util.Locale;

public class StringUtils {

    /** Formats with no localization, so the result does not depend on the device locale. */
    public static String format(String format, Object... args) {
        return String.format(null, format, args);
    }

    public static String formatString(String format, Object... args) {
        return format(format, args);
    }

    public static boolean isEmpty(CharSequence text) {
        // Null and zero length both count as empty. A string of spaces does not.
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    /** True when text starts with prefix, ignoring case. */
    public static boolean startsWithIgnoreCase(String text, String prefix) {
        // Both sides are lower-cased with US rules, so the result does not change with the device
        // locale. A null argument gives false.
        return text != null && prefix != null
                && text.toLowerCase(Locale.US).startsWith(prefix.toLowerCase(Locale.US));
    }
}
