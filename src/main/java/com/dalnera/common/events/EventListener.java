/*
 * Implemented by code that reacts to events posted on EventBus.
 */
package com.dalnera.common.events;

/**
 * Receives the events of the classes it is registered for, on the main thread.
 */
public interface EventListener<T extends Event> {
    void onEvent(T event);
}
