/*
 * Holds one signed-in user's incoming-message state: a sync cache over that user's
 * PepperMessageStore, a download queue fed by FetchMessagesTask, a request executor and a serial
 * executor for fetch tasks. getInstance keeps a single instance and replaces it when the signed-in
 * user changes. The constructor registers three EventBus listeners and records them in the
 * listeners map, which is what lets unregisterListeners detach them during that replacement. Reads
 * such as getFirstMessage and getMessageCount pass straight to the sync cache.
 */
package com.dalnera.pepper.message;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.format.DateUtils;

import com.dalnera.common.api.executor.RequestExecutor;
import com.dalnera.common.app.AppContext;
import com.dalnera.common.events.Event;
import com.dalnera.common.events.EventBus;
import com.dalnera.common.events.EventListener;
import com.dalnera.common.executor.SerialExecutorBuilder;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.message.download.MessageDownloadQueue;
import com.dalnera.pepper.message.model.DeletePepperMessage;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.notification.payload.MessageDeletedEvent;
import com.dalnera.pepper.settings.favorites.store.FavoritesChangedEvent;
import com.dalnera.pepper.users.blocking.UserBlockedEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

public class MessageManager
{

    private MessageManager(Context context, String userId)
    {
        this.context = context;
        this.userId = userId;
        // Fetch tasks queue on this serial executor, which is separate from the sync cache's
        // SyncController executor.
        executor = SerialExecutorBuilder.create().setName("incoming_message_store").build();
        requestExecutor = new RequestExecutor();
        syncCache = new IncomingMessageSyncCache(new PepperMessageStore(context, userId));
        downloadQueue = new MessageDownloadQueue((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE), syncCache);
        listeners = new HashMap<Class<? extends Event>, EventListener>();
        ContactSettingsListener contactSettingsListener = new ContactSettingsListener(this);
        MessageDeletedListener messageDeletedListener = new MessageDeletedListener(this);
        UserBlockedListener userBlockedListener = new UserBlockedListener(this);
        // Registration happens in the constructor, so the listeners receive events from the moment
        // the instance exists until unregisterListeners runs.
        registerListener(FavoritesChangedEvent.class, contactSettingsListener);
        registerListener(MessageDeletedEvent.class, messageDeletedListener);
        registerListener(UserBlockedEvent.class, userBlockedListener);
    }

    /**
     * Returns null when no user is signed in, so callers must check. If the signed-in user has
     * changed, the old instance stops listening and its files are deleted in the background before
     * a new instance replaces it. Synchronized so two callers cannot build two instances.
     */
    public static synchronized MessageManager getInstance()
    {
        String userId = AuthSession.getInstance().getUserId();
        if (userId == null)
        {
            return null;
        }
        // A different user signed in: tear down the previous user's instance.
        if (instance != null && !instance.userId.equals(userId))
        {
            // Listeners go first so the outgoing instance stops reacting to events; the file
            // deletion then waits behind its cache's queued work.
            instance.unregisterListeners();
            instance.syncCache.scheduleDelete();
            instance = null;
        }
        if (instance == null)
        {
            instance = new MessageManager(AppContext.get(), userId);
        }
        return instance;
    }

    private synchronized void unregisterListeners()
    {
        EventBus eventBus = EventBus.getInstance();
        Map.Entry entry;
        // The for update clause unregisters each entry after the body has read it, so every
        // recorded pair is detached from the bus.
        for (Iterator iterator = listeners.entrySet().iterator(); iterator.hasNext(); eventBus.unregister((Class)entry.getKey(), (EventListener)entry.getValue()))
        {
            entry = (Map.Entry)iterator.next();
        }

    }

    private synchronized <EventType extends Event> void registerListener(Class<EventType> eventClass, EventListener<EventType> listener)
    {
        EventBus.getInstance().register(eventClass, listener);
        listeners.put(eventClass, listener);
    }

    public void fetchIncomingMessages()
    {
        executor.execute(new FetchMessagesTask(this));
    }

    public void fetchMessage(String messageId)
    {
        executor.execute(new FetchMessageTask(this, messageId));
    }

    /**
     * When deleteOnServer is true, also queues a server-side delete under the current user
     * through DeleteMessageService. The local copy is removed in both cases.
     */
    public void deleteMessage(String messageId, boolean deleteOnServer)
    {
        if (deleteOnServer)
        {
            // The job carries whoever is signed in at call time, read afresh rather than taken
            // from this instance's userId.
            String currentUserId = AuthSession.getInstance().getUserId();
            DeletePepperMessage job = new DeletePepperMessage(currentUserId, messageId);
            Intent intent = new Intent(context, DeleteMessageService.class);
            intent.putExtra("job", job);
            context.startService(intent);
        }
        // Local removal does not wait for the service; it happens right after the service is
        // started, or alone when deleteOnServer is false.
        syncCache.remove(messageId);
    }

    /**
     * The tombstone's lifetime is DateUtils.DAY_IN_MILLIS, 86,400,000 ms; expireOldMessages is
     * what later drops it.
     */
    public void scheduleMessageRemoval(String messageId)
    {
        // one day
        syncCache.addTombstone(messageId, DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Drops the tombstones whose time has passed and saves the rest, on the cache's executor.
     */
    public void expireOldMessages()
    {
        syncCache.scheduleTombstoneSave();
    }

    public IncomingPepperMessage getFirstMessage()
    {
        return syncCache.first();
    }

    public IncomingPepperMessage getNextMessage(IncomingPepperMessage message)
    {
        return syncCache.nextAfter(message);
    }

    public int getMessageCount()
    {
        return syncCache.size();
    }

    final boolean isCurrentUser()
    {
        String currentUserId = AuthSession.getInstance().getUserId();
        // userId is never null, since getInstance only builds an instance for a non-null id, so
        // this is false whenever nobody is signed in.
        return userId.equals(currentUserId);
    }

    /**
     * Guarded by the synchronized getInstance.
     */
    private static MessageManager instance = null;
    private final Context context;
    private final Executor executor;
    private final Map<Class<? extends Event>, EventListener> listeners;
    /**
     * Package-private so the tasks and listeners in this package can reach these three directly.
     */
    final RequestExecutor requestExecutor;
    final IncomingMessageSyncCache syncCache;
    final MessageDownloadQueue downloadQueue;
    private final String userId;

}
