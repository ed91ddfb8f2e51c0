/*
 * Checks the EventBus contract as seen from a background thread: post reports at once whether a
 * subscriber accepted the event, while onEvent runs later on the main looper. It also shows that
 * an event posted while the subscriber was registered is dropped if it unregisters before the main
 * looper runs, and that post with no subscriber returns false.
 */
package com.dalnera.common.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    static class Body implements Event {
        final String key;

        Body(String key) {
            this.key = key;
        }
    }

    /** Takes only the keys it supports, as the in-app notification listener does. */
    static class KeyListener implements EventSubscriber<Body> {
        final List<Body> received = new ArrayList<>();
        /**
         * Records the delivering thread so the test can check that delivery happened on the main
         * thread.
         */
        final List<Thread> threads = new ArrayList<>();

        @Override
        public boolean accepts(Body body) {
            return "message".equals(body.key);
        }

        @Override
        public void onEvent(Body body) {
            received.add(body);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void postFromBackgroundIsTakenAtOnceAndDeliveredOnMainThread() throws Exception {
        KeyListener listener = new KeyListener();
        EventBus.getInstance().register(Body.class, listener);
        try {
            boolean[] taken = new boolean[2];
            Thread poster = new Thread(() -> {
                // Both posts run on a background thread; their return values are kept for the
                // assertions after join.
                taken[0] = EventBus.getInstance().post(new Body("message"));
                taken[1] = EventBus.getInstance().post(new Body("other"));
            });
            poster.start();
            poster.join();
            assertTrue(taken[0]);
            assertFalse(taken[1]);
            // Nothing is delivered yet because the main looper has not run since the posts.
            assertTrue(listener.received.isEmpty());

            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, listener.received.size());
            assertEquals("message", listener.received.get(0).key);
            assertSame(Looper.getMainLooper().getThread(), listener.threads.get(0));

            // taken while registered, but unregistered before the main thread delivers it
            Thread late = new Thread(() -> EventBus.getInstance().post(new Body("message")));
            late.start();
            late.join();
        } finally {
            // The bus is a singleton, so the listener must leave even when an assertion fails, or
            // it would receive later tests' events.
            EventBus.getInstance().unregister(Body.class, listener);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The late event was queued, but the listener had left before delivery, so the count stays
        // at 1.
        assertEquals(1, listener.received.size());
        assertFalse(EventBus.getInstance().post(new Body("message")));
    }
}
