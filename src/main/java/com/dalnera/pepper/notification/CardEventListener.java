package com.dalnera.pepper.notification;

import com.dalnera.common.events.EventListener;
import com.dalnera.pepper.notification.payload.MessageFetchedEvent;

/**
 * When a MessageFetchedEvent with a pending notification's message id arrives, this marks that
 * notification's data ready and tries to show it.
 */
class CardEventListener implements EventListener<MessageFetchedEvent> {
  final CardNotifierService service;

  CardEventListener(CardNotifierService service) {
    this.service = service;
  }

  @Override
  public void onEvent(MessageFetchedEvent event) {
    PendingNotification pn = findPendingNotification(event.messageId);
    if (pn != null) {
      service.releaseNotification(pn);
    }
  }

  /**
   * Scans under the service lock because NotificationTask adds to the set on another thread. Only
   * the first match is marked; returns null when nothing matches.
   */
  private PendingNotification findPendingNotification(String messageId) {
    synchronized (service) {
      for (PendingNotification n : service.pendingNotifications) {
        if (messageId.equals(n.notification.messageId)) {
          n.markDataReady();
          return n;
        }
      }
    }
    return null;
  }
}
