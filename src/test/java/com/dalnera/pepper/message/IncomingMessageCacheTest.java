package com.dalnera.pepper.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.dalnera.common.app.AppContext;
import com.dalnera.common.clock.Clock;
import com.dalnera.common.events.EventBus;
import com.dalnera.common.events.EventListener;
import com.dalnera.common.executor.SerialExecutor;
import com.dalnera.common.executor.SerialExecutorBuilder;
import com.dalnera.pepper.message.api.IncomingMessageListJson;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.Tombstone;
import com.dalnera.pepper.message.sync.SyncCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IncomingMessageCacheTest {
    private final SerialExecutor executor = SerialExecutorBuilder.create().setName("test").build();

    /**
     * A removed message stays out for good, also of a cache loaded later from the same files; one
     * with a live tombstone is dropped at that load; one whose tombstone expired and was purged
     * (MessageManager.expireOldMessages) is kept. Every change is announced.
     */
    @Test
    public void tombstonesKeepMessagesOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.set(context);
        AtomicInteger changes = new AtomicInteger();
        EventListener<MessagesChangedEvent> listener = event -> changes.incrementAndGet();
        EventBus.getInstance().register(MessagesChangedEvent.class, listener);

        SyncCache<IncomingPepperMessage, Tombstone, String> cache = open(context);
        List<IncomingPepperMessage> messages = IncomingMessageListJson.parseFromString("{\"messages\":["
                + "{\"id\":\"a\",\"type\":1,\"sent_at\":10},{\"id\":\"b\",\"type\":1,\"sent_at\":20},"
                + "{\"id\":\"c\",\"type\":2,\"sent_at\":30}]}").getMessages();
        for (IncomingPepperMessage message : messages) {
            cache.add(message);
        }
        cache.remove("a");
        cache.addTombstone("b", -1000);
        cache.addTombstone("c", 60000);
        cache.add(messages.get(0));
        assertEquals(4, changes.get());
        assertEquals(2, cache.size());
        cache.scheduleTombstoneSave();
        drain();
        EventBus.getInstance().unregister(MessagesChangedEvent.class, listener);

        SyncCache<IncomingPepperMessage, Tombstone, String> reloaded = open(context);
        drain();
        reloaded.add(messages.get(0));
        assertEquals(1, reloaded.size());
        assertEquals("b", reloaded.first().getId());
    }

    private SyncCache<IncomingPepperMessage, Tombstone, String> open(Context context) {
        return new SyncCache<IncomingPepperMessage, Tombstone, String>(
                executor, Clock.get(), new PepperMessageStore(context, "u1")) {};
    }

    /** Waits until the cache's executor has run what was queued. */
    private void drain() throws InterruptedException {
        Semaphore done = new Semaphore(0);
        executor.execute(done::release);
        done.tryAcquire(10, TimeUnit.SECONDS);
    }
}
