/*
 * EventBus calls accepts on the posting thread before it delivers to onEvent.
 */
package com.dalnera.common.events;

/**
 * A listener that may decline an event; only accepted events reach onEvent and count as taken.
 */
public interface EventSubscriber<T extends Event> extends EventListener<T> {
    boolean accepts(T event);
}
