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

/**
 * Filters incoming messages before they reach the SyncCache. Keeps its serial executor so
 * SyncRunnable can queue behind pending cache work.
 */
class IncomingMessageSyncCache extends SyncCache<IncomingPepperMessage, Tombstone, String>
{

    protected IncomingMessageSyncCache(PepperMessageStore s1)
    {
        this(s1, SerialExecutorBuilder.create().setName("SyncController").build());
    }

    private IncomingMessageSyncCache(PepperMessageStore s1, SerialExecutor serialexecutor)
    {
        super(serialexecutor, Clock.get(), s1);
        executor = serialexecutor;
        storage = s1;
        blockedUserCache = BlockedUserCache.getInstance();
    }

    /**
     * Apart from the malformed-message report, rejected messages are dropped silently.
     */
    @Override
    public void add(IncomingPepperMessage incomingpeppermessage)
    {
        if (isAllowed(incomingpeppermessage))
        {
            super.add(incomingpeppermessage);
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
    private boolean isAllowed(IncomingPepperMessage incomingpeppermessage)
    {
        if (!incomingpeppermessage.isComplete())
        {
            // Report text used if the message cannot be serialized.
            String s = "(could not serialize message)";
            try
            {
                s = IncomingPepperMessageJson.toJsonString(incomingpeppermessage);
            }
            catch (IOException ioexception) { }
            ErrorLogger.logError("malformed incoming message", s);
            return false;
        }
        return !blockedUserCache.isBlocked(incomingpeppermessage.getSender().getId());
    }

    final SerialExecutor executor;
    final PepperMessageStore storage;
    private final BlockedUserCache blockedUserCache;
}
