package com.dalnera.pepper.message;

import java.util.concurrent.Semaphore;

/**
 * Blocks a background thread until the serial executor has run everything queued before it, so the
 * flush sees those changes. If the wait is interrupted, the flush is skipped.
 */
class SyncRunnable
    implements Runnable
{

    SyncRunnable(IncomingMessageSyncCache incomingmessagesynccache)
    {
        cache = incomingmessagesynccache;
    }

    @Override
    public void run()
    {
        // Wait until the cache's executor reaches this point, then flush the store.
        Semaphore semaphore = new Semaphore(0);
        cache.executor.execute(new ReleaseRunnable(this, semaphore));
        try
        {
            semaphore.acquire();
        }
        catch (InterruptedException interruptedexception)
        {
            return;
        }
        cache.storage.flush();
    }

    final IncomingMessageSyncCache cache;
}
