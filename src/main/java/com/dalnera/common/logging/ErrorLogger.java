/*
 * Every entry point, static or instance, ends in logError(category, message, t), which writes one
 * error-level line under a fixed tag. get and getInstance return the same eagerly made instance.
 */
package com.dalnera.common.logging;

import android.util.Log;

/**
 * Soft error reports: written to the log under the category; there is no report server.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";
    private static final ErrorLogger instance = new ErrorLogger();

    public static ErrorLogger get() {
        return instance;
    }

    public static ErrorLogger getInstance() {
        return instance;
    }

    public static void logError(String category, String message) {
        logError(category, message, null);
    }

    public static void logError(String category, String message, Throwable t) {
        Log.e(TAG, category + ": " + message, t);
    }

    /**
     * log writes at error level, the same as the other entry points.
     */
    public static void log(String category, String message) {
        logError(category, message, null);
    }

    public static void logException(String category, String message, Throwable t) {
        logError(category, message, t);
    }

    public void report(String category, String message, Throwable t) {
        logError(category, message, t);
    }

    public void report(String message, Throwable t) {
        // The message becomes the category, and the throwable's string form, or "null", becomes
        // the message. For example, report("upload", e) logs "upload: " followed by e's text.
        logError(message, String.valueOf(t), t);
    }
}
