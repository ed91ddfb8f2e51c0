package com.dalnera.pepper.users.blocking;

import com.dalnera.common.eventbus.Event;

/**
 * Sent when the list of blocked users changes.
 */
public class BlockedUsersChangedEvent implements Event {
}
