/*
 * Handles the end of a block or unblock request by updating the shared blocked-user map for the
 * requested action, posting change events, then passing the response to the optional callback.
 */
package com.dalnera.pepper.users.blocking;

import com.dalnera.common.events.EventBus;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.users.model.PepperUser;

class BlockRequestListener extends ApiCallback<ApiError> {

  final BlockedUserCache cache;
  private final PepperUser user;
  private final BlockState action;
  private final BlockCallback callback;

  public BlockRequestListener(BlockedUserCache cache, PepperUser user,
      BlockState action, BlockCallback callback) {
    this.cache = cache;
    this.user = user;
    this.action = action;
    this.callback = callback;
  }

  @Override
  public void onFinish(ApiError response) {
    // The map follows the requested action, not the response; a null action changes nothing but
    // still posts the change event.
    if (BlockState.BLOCKED.equals(action)) {
      cache.blockedUsers.put(user.getId(), user);
      EventBus.getInstance().post(new UserBlockedEvent(user.getId()));
    } else if (BlockState.UNBLOCKED.equals(action)) {
      cache.blockedUsers.remove(user.getId());
    }
    cache.postBlockedUsersChanged();
    if (callback != null) {
      callback.onResult(response);
    }
  }
}
