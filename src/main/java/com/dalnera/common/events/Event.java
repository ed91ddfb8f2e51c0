package com.dalnera.common.events;

/**
 * Marker for everything posted on the {@link EventBus}.
 */
public interface Event {
}
