/*
 * Wraps a task so that SerialExecutor.runNext is called after it; an exception from the task still
 * propagates to the thread running the wrapper once runNext has been called.
 */
package com.dalnera.common.executor;

/**
 * Runs one task of a SerialExecutor, then starts the next one, even when the task throws.
 */
final class SerialTask implements Runnable {
    private final SerialExecutor executor;
    private final Runnable task;

    SerialTask(SerialExecutor executor, Runnable task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            executor.runNext();
        }
    }
}
