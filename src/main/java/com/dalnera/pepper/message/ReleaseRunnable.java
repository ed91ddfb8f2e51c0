/*
 * Releases one permit on its semaphore; SyncRunnable queues it on the cache's serial executor and
 * blocks until that permit arrives.
 */
package com.dalnera.pepper.message;

import java.util.concurrent.Semaphore;

class ReleaseRunnable
    implements Runnable
{

    ReleaseRunnable(SyncRunnable syncRunnable, Semaphore semaphore)
    {
        runnable = syncRunnable;
        this.semaphore = semaphore;
    }

    @Override
    public void run()
    {
        semaphore.release();
    }

    final SyncRunnable runnable;
    final Semaphore semaphore;
}
