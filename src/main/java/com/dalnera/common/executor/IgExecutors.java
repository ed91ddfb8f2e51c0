/*
 * Provides one process-wide thread pool that uses NamedThreadFactory threads and a bounded work
 * queue.
 */
package com.dalnera.common.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IgExecutors {
    private static final ThreadFactory threadFactory = new NamedThreadFactory();
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue(10);
    /**
     * Five core threads take tasks first, and further tasks fill the ten-slot queue. Only a full
     * queue starts more threads, up to 128, and the extra threads stop after one idle second. When
     * all 128 are busy and the queue is full, execute rejects the task.
     */
    private static final Executor executor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory);

    public static Executor getExecutor() {
        return executor;
    }
}
