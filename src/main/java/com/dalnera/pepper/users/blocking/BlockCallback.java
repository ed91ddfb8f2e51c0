package com.dalnera.pepper.users.blocking;

import com.dalnera.pepper.api.ApiError;

/**
 * Receives the result of a block or unblock request.
 */
public interface BlockCallback {

  /**
   * Called only after the cache has been updated and the change events have been posted.
   */
  void onResult(ApiError error);

}
