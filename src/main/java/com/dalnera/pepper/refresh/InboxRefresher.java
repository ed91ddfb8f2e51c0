/*
 * Refreshes the inbox by asking the MessageManager singleton to fetch incoming messages, and
 * clears every notification through PepperServices when asked to. It keeps no state, so one
 * instance can be reused for many refreshes.
 */
package com.dalnera.pepper.refresh;

import android.content.Context;

import com.dalnera.pepper.message.MessageManager;
import com.dalnera.pepper.notification.PepperServices;

/**
 * Brings the signed-in user's inbox up to date with the server.
 */
public class InboxRefresher {

  /** The inbox and the notifications are the app's own, so no context is kept. */
  public InboxRefresher(Context context) {
  }

  /**
   * Fetches every incoming message in the background (nothing when logged out). With
   * clearNotifications the notifications, which the fetched inbox replaces, are cleared too.
   */
  public void refresh(boolean clearNotifications) {
    MessageManager messageManager = MessageManager.getInstance();
    // A null manager skips only the fetch; the notifications are still cleared when
    // clearNotifications is true.
    if (messageManager != null) {
      messageManager.fetchIncomingMessages();
    }
    if (clearNotifications) {
      PepperServices.getNotificationManager().clearAllNotifications();
    }
  }
}
