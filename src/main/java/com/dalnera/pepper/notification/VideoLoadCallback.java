/*
 * Marks a pending notification's media ready when its video load ends, whether the load succeeded
 * or failed, and then asks the service to release it. A failed load therefore still lets the
 * notification show. onStart does nothing.
 */
package com.dalnera.pepper.notification;

import com.dalnera.common.media.loader.ImageLoadCallback;

class VideoLoadCallback implements ImageLoadCallback {
  final NotificationTask task;
  final PendingNotification pending;

  VideoLoadCallback(NotificationTask task, PendingNotification pending) {
    this.task = task;
    this.pending = pending;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onSuccess() {
    pending.markMediaReady();
    task.service.releaseNotification(pending);
  }

  @Override
  public void onFailure() {
    pending.markMediaReady();
    task.service.releaseNotification(pending);
  }
}
