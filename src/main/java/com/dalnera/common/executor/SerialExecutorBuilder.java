/*
 * Collects the settings for a SerialExecutor. The executor copies the fields in its constructor,
 * so changing the builder afterwards does not affect an executor that was already built.
 */
package com.dalnera.common.executor;

import com.dalnera.common.logging.ErrorLogger;
import com.dalnera.common.clock.Clock;

import java.util.concurrent.Executor;

public class SerialExecutorBuilder {
    final Clock clock;
    final ErrorLogger errorLogger;
    String name;
    final Executor delegate;
    int maxConcurrency;
    int priority;
    int timeout;

    public static SerialExecutorBuilder create() {
        // Uses the shared Clock, the ErrorLogger from ErrorLogger.get() and the IgExecutors pool
        // as the delegate.
        return new SerialExecutorBuilder(Clock.get(), ErrorLogger.get(), IgExecutors.getExecutor());
    }

    SerialExecutorBuilder(Clock clock, ErrorLogger errorLogger, Executor delegate) {
        this.clock = clock;
        this.errorLogger = errorLogger;
        this.delegate = delegate;
        // -1 marks a setting that was not given, and only name and timeout have setters here.
        this.maxConcurrency = -1;
        this.priority = -1;
        this.timeout = -1;
    }

    public SerialExecutorBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public SerialExecutorBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public SerialExecutor build() {
        return new SerialExecutor(this);
    }
}
