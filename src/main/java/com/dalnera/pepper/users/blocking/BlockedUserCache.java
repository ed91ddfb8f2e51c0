package com.dalnera.pepper.users.blocking;

import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.common.events.EventBus;
import com.dalnera.pepper.users.model.PepperUser;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores information about which users you have blocked.
 */
public class BlockedUserCache {

  private static BlockedUserCache instance;
  ConcurrentHashMap<String, PepperUser> blockedUsers;

  public BlockedUserCache() {
    blockedUsers = new ConcurrentHashMap<String, PepperUser>();
  }

  /**
   * The map is cleared before it is refilled, so readers on other threads can briefly see an empty
   * or partial set. With duplicate ids, the last user wins.
   */
  public void replaceUsers(List<PepperUser> users) {
    blockedUsers.clear();
    // Add everyone back in.
    for (PepperUser user : users) {
      blockedUsers.put(user.getId(), user);
    }
    postBlockedUsersChanged();
  }

  /**
   * Send a request to the server to update the blocking state of the given user.
   *
   * To see if this succeeded, check the callback.
   */
  public void sendBlockRequest(final RequestScheduler queue, final PepperUser user,
      final BlockState action, final BlockCallback callback) {
    BlockUserRequest request = new BlockUserRequest(
        user.getId(), user.getCountryCode(), user.getNationalNumber(), action);
    request.setCallback(new BlockRequestListener(this, user, action, callback));
    // The cache changes only when the listener handles the response, not when the request is
    // scheduled.
    queue.schedule(request);
  }

  /**
   * Returns true if the given user ID is blocked.
   */
  public boolean isBlocked(String userId) {
    return blockedUsers.containsKey(userId);
  }

  /**
   * Clear the information in the cache.
   */
  public void clear() {
    // Unlike replaceUsers, this posts no BlockedUsersChangedEvent.
    blockedUsers.clear();
  }

  final void postBlockedUsersChanged() {
    EventBus.getInstance().post(new BlockedUsersChangedEvent());
  }

  /**
   * This is a live view of the map, so later blocks and unblocks show through it.
   */
  public Collection<PepperUser> getUsers() {
    return blockedUsers.values();
  }

  /**
   * Synchronized so that concurrent first calls create only one shared instance.
   */
  public synchronized static BlockedUserCache getInstance() {
    if (instance == null) {
      instance = new BlockedUserCache();
    }
    return instance;
  }
}
