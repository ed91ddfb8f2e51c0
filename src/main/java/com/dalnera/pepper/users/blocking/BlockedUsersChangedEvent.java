package com.dalnera.pepper.users.blocking;

import com.dalnera.common.events.Event;

/**
 * Sent when the list of blocked users changes.
 */
public class BlockedUsersChangedEvent implements Event {
}
