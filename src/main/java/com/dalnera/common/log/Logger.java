/*
 * Logging contract. The varargs log overload only delegates to logFormat.
 */
package com.dalnera.common.log;

public interface Logger {

    void log(String message);

    void logFormat(String format, Object... args);

    default void log(String format, Object... args) {
        logFormat(format, args);
    }

}
