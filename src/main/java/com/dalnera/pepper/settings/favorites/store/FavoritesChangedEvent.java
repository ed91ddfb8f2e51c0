package com.dalnera.pepper.settings.favorites.store;

import com.dalnera.common.events.Event;

/**
 * Posted when the favorites are saved.
 */
public class FavoritesChangedEvent implements Event {
}
