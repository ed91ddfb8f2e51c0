/*
 * Receives the delete broadcast built by MessageNotificationHandler and passes it to the shared
 * manager, which clears messages only when the URI matches.
 */
package com.dalnera.pepper.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PepperClearNotificationReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    PepperNotificationManager notificationManager = PepperServices.getNotificationManager();
    notificationManager.onClearIntent(intent);
  }
}
