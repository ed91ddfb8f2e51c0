/*
 * Push notification subscriber for the activity. It accepts an event only when
 * PepperNotificationManager reports its category as supported.
 */
package com.dalnera.pepper;

import com.dalnera.common.events.EventSubscriber;
import com.dalnera.pepper.notification.PepperNotificationManager;
import com.dalnera.pepper.notification.payload.PushNotificationEvent;

class NotificationListener implements EventSubscriber<PushNotificationEvent> {
  final PepperActivity owner;

  NotificationListener(PepperActivity pepperActivity) {
    this.owner = pepperActivity;
  }

  @Override
  public boolean accepts(PushNotificationEvent message) {
    // The decision uses the event category alone.
    return PepperNotificationManager.isSupportedKey(message.category);
  }

  @Override
  public void onEvent(PushNotificationEvent message) {}
}
