package com.dalnera.pepper.message;

import java.util.concurrent.Semaphore;

/**
 * Blocks a background thread until the serial executor has run everything queued before it, so no
 * queued save writes the files again after they are deleted. If the wait is interrupted, the files
 * are kept.
 */
class SyncRunnable
    implements Runnable
{

    SyncRunnable(IncomingMessageSyncCache syncCache)
    {
        cache = syncCache;
    }

    @Override
    public void run()
    {
        // Wait until the cache's executor reaches this point, then delete the store's files.
        Semaphore semaphore = new Semaphore(0);
        cache.executor.execute(new ReleaseRunnable(this, semaphore));
        try
        {
            semaphore.acquire();
        }
        catch (InterruptedException e)
        {
            return;
        }
        cache.storage.deleteFiles();
    }

    final IncomingMessageSyncCache cache;
}
