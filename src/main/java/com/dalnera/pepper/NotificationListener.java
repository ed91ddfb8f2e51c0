package com.dalnera.pepper;

import com.dalnera.common.events.EventSubscriber;
import com.dalnera.pepper.notification.PepperNotificationManager;
import com.dalnera.pepper.notification.payload.BodyMessage;

class NotificationListener implements EventSubscriber<BodyMessage> {
  final PepperActivity owner;

  NotificationListener(PepperActivity pepperActivity) {
    this.owner = pepperActivity;
  }

  @Override
  public boolean accepts(BodyMessage message) {
    // Filters on the message text used as a key; only supported keys reach onEvent.
    return PepperNotificationManager.isSupportedKey(message.category);
  }

  @Override
  public void onEvent(BodyMessage message) {}
}
