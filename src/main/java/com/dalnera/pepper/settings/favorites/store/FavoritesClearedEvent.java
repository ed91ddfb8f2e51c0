package com.dalnera.pepper.settings.favorites.store;

import com.dalnera.common.events.Event;

/**
 * Posted when the favorites are wiped (log-out).
 */
public class FavoritesClearedEvent implements Event {
}
