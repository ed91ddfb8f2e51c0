/*
 * Routes events by their exact runtime class to registered listeners and delivers them on the main
 * thread. register and unregister edit per-class copy-on-write lists under the bus lock. post
 * reads a list and picks the takers on the calling thread. It then runs delivery directly on the
 * main thread, or posts it there from other threads. The boolean result reflects that choice of
 * takers, not whether delivery has happened yet.
 */
package com.dalnera.common.events;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one event bus of the app. Listeners register for an event class; whether a posted event is
 * taken is decided at once on the posting thread, and delivery happens on the main thread.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();

    /**
     * One list per event class; lists are created on demand and kept even when emptied.
     */
    private final Map<Class<?>, CopyOnWriteArrayList<EventListener>> listeners =
            new HashMap<Class<?>, CopyOnWriteArrayList<EventListener>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized <T extends Event> void register(Class<T> eventClass, EventListener<? super T> listener) {
        CopyOnWriteArrayList<EventListener> list = listeners.get(eventClass);
        if (list == null) {
            list = new CopyOnWriteArrayList<EventListener>();
            listeners.put(eventClass, list);
        }
        // addIfAbsent ignores a second registration of the same listener, so it is never called
        // twice for one event.
        list.addIfAbsent(listener);
    }

    public synchronized <T extends Event> void unregister(Class<T> eventClass, EventListener<? super T> listener) {
        CopyOnWriteArrayList<EventListener> list = listeners.get(eventClass);
        if (list != null) {
            list.remove(listener);
        }
    }

    public <T extends Event> void subscribe(Class<T> eventClass, EventListener<? super T> listener) {
        register(eventClass, listener);
    }

    public <T extends Event> void unsubscribe(Class<T> eventClass, EventListener<? super T> listener) {
        unregister(eventClass, listener);
    }

    /**
     * Delivers the event to the listeners registered for its class; returns true when at least one
     * of them takes it (a plain listener always does, a subscriber when it accepts the event).
     */
    @SuppressWarnings("unchecked")
    public boolean post(final Event event) {
        CopyOnWriteArrayList<EventListener> list;
        synchronized (this) {
            // Only listeners registered for exactly this class are found; listeners registered for
            // a supertype or an interface get nothing.
            list = listeners.get(event.getClass());
        }
        if (list == null) {
            return false;
        }
        final CopyOnWriteArrayList<EventListener> registered = list;
        final List<EventListener> takers = new ArrayList<EventListener>();
        for (EventListener listener : list) {
            // accepts runs now on the posting thread, so a subscriber decides on the state at post
            // time.
            if (!(listener instanceof EventSubscriber) || ((EventSubscriber) listener).accepts(event)) {
                takers.add(listener);
            }
        }
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                // A listener unregistered since the post gets nothing.
                for (EventListener listener : takers) {
                    if (registered.contains(listener)) {
                        listener.onEvent(event);
                    }
                }
            }
        };
        // On the main thread, listeners run before post returns. From another thread they run
        // later, after post has already returned true or false.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            mainHandler.post(delivery);
        }
        return !takers.isEmpty();
    }

    public boolean dispatch(Event event) {
        return post(event);
    }
}
