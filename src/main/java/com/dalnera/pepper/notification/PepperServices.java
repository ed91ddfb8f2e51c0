/*
 * Holds lazily created process-wide singletons. Both getters are synchronized on the class, so
 * concurrent first calls build only one instance. The manager's constructor calls
 * getNotificationCategories from inside getNotificationManager, which works because the class lock
 * is reentrant.
 */
package com.dalnera.pepper.notification;

import com.dalnera.common.app.AppContext;
import com.dalnera.common.notification.NotificationCategories;

public class PepperServices {
  private static PepperNotificationManager notificationManager;
  private static NotificationCategories notificationCategories;

  public static synchronized PepperNotificationManager getNotificationManager() {
    if (notificationManager == null) {
      notificationManager = new PepperNotificationManager(AppContext.getContext());
    }
    return notificationManager;
  }

  public static synchronized NotificationCategories getNotificationCategories() {
    if (notificationCategories == null) {
      notificationCategories = NotificationCategories.create();
    }
    return notificationCategories;
  }
}
