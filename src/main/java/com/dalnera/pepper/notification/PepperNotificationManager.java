/*
 * Routes parsed push intents. Messages and contact-joined notifications go either to an in-app
 * listener through the event bus or to CardNotifierService for display. Message-deleted pushes are
 * re-dispatched as MessageDeletedEvent. The manager also clears message notifications on the
 * delete broadcast or on request. Its constructor registers both category handlers with the shared
 * NotificationCategories.
 */
package com.dalnera.pepper.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalnera.common.analytics.Analytics;
import com.dalnera.common.logging.ErrorLogger;
import com.dalnera.common.events.EventBus;
import com.dalnera.common.notification.NotificationCategories;
import com.dalnera.pepper.message.MessageManager;
import com.dalnera.pepper.notification.payload.PushNotificationEvent;
import com.dalnera.pepper.notification.payload.MessageDeletedEvent;
import com.dalnera.pepper.refresh.InboxRefresher;

public class PepperNotificationManager {
  private final Context context;
  private final NotificationCategories notificationCategories;

  /**
   * Package-private; PepperServices.getNotificationManager creates the single instance, so the
   * categories are registered once.
   */
  PepperNotificationManager(Context context) {
    this.context = context;

    this.notificationCategories = PepperServices.getNotificationCategories();
    notificationCategories.registerCategory("message", new MessageNotificationHandler(context),
        Analytics.getInstance());
    notificationCategories.registerCategory("contact-joined", new ContactNotificationHandler(context),
        Analytics.getInstance());
  }

  public void handleIntent(Intent intent) {
    PepperNotification notification;
    try {
      // A RuntimeException while parsing is logged together with the intent serialized as a URI,
      // and the push is dropped.
      notification = PepperNotification.fromIntent(intent);
    } catch (RuntimeException e) {
      String intentDump = (intent == null) ? "(null)" : intent.toUri(0);
      ErrorLogger.getInstance()
          .logError("push parse error", "notification intent " + intentDump, e);
      return;
    }

    if (isSupportedKey(notification.category)) {
      PushNotificationEvent pushEvent = new PushNotificationEvent(notification.category);
      // When an in-app listener takes the PushNotificationEvent, no notification is shown and the
      // message is fetched for the inbox (unless logged out).
      if (EventBus.getInstance().post(pushEvent)) {
        MessageManager messageManager = MessageManager.getInstance();
        if (messageManager != null) {
          messageManager.fetchMessage(notification.messageId);
        }
      } else {
        // The wake lock is taken before startService so the device stays awake until the service
        // shows the notification and releases the lock.
        CardNotifierService.acquireWakeLock(context);
        Intent serviceIntent = new Intent(context, CardNotifierService.class);
        serviceIntent.putExtra("notification", notification);
        context.startService(serviceIntent);
      }
    } else if ("message-deleted".equals(notification.category)) {
      EventBus.getInstance().dispatch(new MessageDeletedEvent(notification.messageId));
    }
  }

  public void onClearIntent(Intent intent) {
    Uri uri = intent.getData();
    if (CardUris.isCardUri(uri) &&  uri.getPath().contains("message")) {
      notificationCategories.clearNotifications("message");
    }
  }

  /** Brings the inbox up to date and clears the notifications it replaces (app in front). */
  public void refresh() {
    new InboxRefresher(context).refresh(true);
  }

  public void clearAllNotifications() {
    notificationCategories.clearNotifications("message");
    notificationCategories.clearNotifications("contact-joined");
  }

  /**
   * These are the categories that CardNotifierService can show; getCollapseKey throws for any
   * other category.
   */
  public static boolean isSupportedKey(String category) {
    return ("message".equals(category) || "contact-joined".equals(category));
  }
}
