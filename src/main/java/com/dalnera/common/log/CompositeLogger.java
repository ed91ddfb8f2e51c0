/*
 * Forwards each call to every logger in the array, in order. An exception from one logger skips
 * the loggers after it.
 */
package com.dalnera.common.log;

/**
 * Forwards all messages to a set of loggers.
 */
public class CompositeLogger implements Logger {

    private final Logger[] loggers;

    public CompositeLogger(Logger...loggers) {
        this.loggers = loggers;
    }

    @Override
    public void log(String message) {
        for (Logger l : loggers) {
            l.log(message);
        }
    }

    @Override
    public void logFormat(String format, Object... args) {
        for (Logger l : loggers) {
            l.logFormat(format, args);
        }
    }
}
