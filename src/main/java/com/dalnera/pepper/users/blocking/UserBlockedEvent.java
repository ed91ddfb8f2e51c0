package com.dalnera.pepper.users.blocking;

import com.dalnera.common.events.Event;

/**
 * Sent when the current user blocks someone.
 */
public class UserBlockedEvent implements Event {

  public final String userId;

  /**
   * Posted only for blocks, before BlockedUsersChangedEvent; unblocking sends no event of this
   * type.
   */
  UserBlockedEvent(String userId) {
    this.userId = userId;
  }
}
