/*
 * Creates the pool's threads as PriorityThread instances with priority 9, named with a running
 * number such as IgExecutor #1, IgExecutor #2.
 */
package com.dalnera.common.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount;

    NamedThreadFactory() {
        // The count starts at 1, and getAndIncrement keeps the numbers unique even when several
        // threads call newThread at once.
        this.threadCount = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new PriorityThread(runnable, "IgExecutor #" + this.threadCount.getAndIncrement(), 9);
    }
}
