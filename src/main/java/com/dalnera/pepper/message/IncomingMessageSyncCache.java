package com.dalnera.pepper.message;

import com.facebook.c.a.c;
import com.dalnera.common.errorreporting.ErrorReporterProvider;
import com.dalnera.common.util.callback.CallbackExecutor;
import com.dalnera.common.util.concurrent.BackgroundExecutor;
import com.dalnera.common.util.concurrent.ExecutorFactory;
import com.dalnera.common.executor.SerialExecutor;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.IncomingPepperMessageJson;
import com.dalnera.pepper.message.model.Tombstone;
import com.dalnera.pepper.message.sync.SyncCache;
import com.dalnera.pepper.users.block.BlockedUsers;

import java.io.IOException;

/**
 * Filters incoming messages before they reach the SyncCache. Keeps its serial executor so
 * SyncRunnable can queue behind pending cache work.
 */
class IncomingMessageSyncCache extends SyncCache<IncomingPepperMessage, Tombstone, String>
{

    protected IncomingMessageSyncCache(IncomingMessageStore s1)
    {
        this(s1, ExecutorFactory.getInstance().builder("SyncController").build());
    }

    private IncomingMessageSyncCache(IncomingMessageStore s1, SerialExecutor serialexecutor)
    {
        super(serialexecutor, CallbackExecutor.getInstance(), s1);
        executor = serialexecutor;
        storage = s1;
        blockedUserCache = BlockedUsers.getInstance();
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
     * Flushes the store on a background thread once the cache work already queued has run; see
     * SyncRunnable.
     */
    final void scheduleSave()
    {
        BackgroundExecutor.getInstance().execute(new SyncRunnable(this));
    }

    // Malformed messages are reported and rejected; messages from blocked senders are rejected.
    private boolean isAllowed(IncomingPepperMessage incomingpeppermessage)
    {
        if (!incomingpeppermessage.isValid())
        {
            c reporter = ErrorReporterProvider.get();
            // Report text used if the message cannot be serialized.
            String s = "(could not serialize message)";
            try
            {
                s = IncomingPepperMessageJson.toJsonString(incomingpeppermessage);
            }
            catch (IOException ioexception) { }
            reporter.a("malformed incoming message", s);
            return false;
        }
        return !blockedUserCache.isBlocked(incomingpeppermessage.getSender().getId());
    }

    final SerialExecutor executor;
    final IncomingMessageStore storage;
    private final BlockedUsers blockedUserCache;
}
