/*
 * Keeps the submitted tasks in a FIFO queue and hands at most one at a time to the delegate.
 * execute wraps each Runnable in a SerialTask that knows this executor. runNext polls the head of
 * the queue and records it as runningTask, which leaves runningTask null once the queue is empty.
 * Both methods lock the executor, so the queue and runningTask always change together.
 */
package com.dalnera.common.executor;

import com.dalnera.common.clock.Clock;
import com.dalnera.common.logging.ErrorLogger;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;

// Runs the submitted tasks one after another on the delegate executor.
public class SerialExecutor implements Executor {
    private final Executor delegate;
    private SerialTask runningTask;
    final Clock clock;
    final ErrorLogger errorLogger;
    final String name;
    final int maxConcurrency;
    final int priority;
    final int timeout;
    private final Queue<SerialTask> queue;

    SerialExecutor(SerialExecutorBuilder builder) {
        this.clock = builder.clock;
        this.errorLogger = builder.errorLogger;
        this.name = builder.name;
        this.delegate = builder.delegate;
        this.maxConcurrency = builder.maxConcurrency;
        this.priority = builder.priority;
        this.timeout = builder.timeout;
        this.queue = new LinkedList();
    }

    @Override
    public synchronized void execute(Runnable runnable) {
        this.queue.add(new SerialTask(this, runnable));
        // While a task is running, the new task only waits in the queue, and the queue moves on
        // only when runNext is called again.
        if (this.runningTask == null) {
            runNext();
        }
    }

    final synchronized void runNext() {
        this.runningTask = this.queue.poll();
        if (this.runningTask != null) {
            this.delegate.execute(this.runningTask);
        }
    }
}
