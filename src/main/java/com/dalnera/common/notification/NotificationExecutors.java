/*
 * Lazily builds one executor named "notifications" through SerialExecutorBuilder, with a timeout
 * of 10000, and hands the same instance to every caller.
 */
package com.dalnera.common.notification;

import com.dalnera.common.executor.SerialExecutorBuilder;

import java.util.concurrent.Executor;

/**
 * Provides the shared executor on which notification work runs.
 */
public class NotificationExecutors {
    
    private static Executor executor;
    
    /**
     * Synchronized so concurrent first calls cannot build two executors.
     */
    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor =
                SerialExecutorBuilder
                    .create()
                    .setName("notifications")
                    .setTimeout(10000)
                    .build();
        }
        return executor;
    }

}
