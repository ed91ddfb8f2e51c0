/*
 * Specializes SyncCache for incoming messages keyed by String id, with tombstones, stored through
 * a PepperMessageStore. One serial executor named SyncController is handed to the superclass and
 * also kept, so SyncRunnable can queue behind the cache's own work before deleting files. add
 * screens each message first: incomplete ones are logged and dropped, and so are those from
 * blocked senders.
 */
package com.dalnera.pepper.message;

import com.dalnera.common.clock.Clock;
import com.dalnera.common.executor.IgExecutors;
import com.dalnera.common.executor.SerialExecutor;
import com.dalnera.common.executor.SerialExecutorBuilder;
import com.dalnera.common.logging.ErrorLogger;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.IncomingPepperMessageJson;
import com.dalnera.pepper.message.model.Tombstone;
import com.dalnera.pepper.message.sync.SyncCache;
import com.dalnera.pepper.users.blocking.BlockedUserCache;

import java.io.IOException;

class IncomingMessageSyncCache extends SyncCache<IncomingPepperMessage, Tombstone, String>
{

    protected IncomingMessageSyncCache(PepperMessageStore store)
    {
        // Each cache gets its own new serial executor, so the caches of different MessageManager
        // instances do not share a queue.
        this(store, SerialExecutorBuilder.create().setName("SyncController").build());
    }

    private IncomingMessageSyncCache(PepperMessageStore store, SerialExecutor serialExecutor)
    {
        super(serialExecutor, Clock.get(), store);
        executor = serialExecutor;
        storage = store;
        blockedUserCache = BlockedUserCache.getInstance();
    }

    @Override
    public void add(IncomingPepperMessage message)
    {
        if (isAllowed(message))
        {
            super.add(message);
        }
    }

    /**
     * Deletes the store's files on a background thread once the cache work already queued has run;
     * see SyncRunnable.
     */
    final void scheduleDelete()
    {
        IgExecutors.getExecutor().execute(new SyncRunnable(this));
    }

    // Malformed messages are reported and rejected; messages from blocked senders are rejected.
    private boolean isAllowed(IncomingPepperMessage message)
    {
        if (!message.isComplete())
        {
            // The placeholder stays when serialization throws, so the error log always carries a
            // report.
            String report = "(could not serialize message)";
            try
            {
                report = IncomingPepperMessageJson.toJsonString(message);
            }
            catch (IOException e) { }
            ErrorLogger.logError("malformed incoming message", report);
            return false;
        }
        // Checked only on add; messages cached before their sender was blocked are removed by
        // UserBlockedListener instead.
        return !blockedUserCache.isBlocked(message.getSender().getId());
    }

    final SerialExecutor executor;
    final PepperMessageStore storage;
    private final BlockedUserCache blockedUserCache;
}
