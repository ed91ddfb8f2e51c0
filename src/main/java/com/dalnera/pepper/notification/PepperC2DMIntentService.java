/*
 * Handles push callbacks from the PushIntentService base. Each message intent goes to the shared
 * PepperNotificationManager. A new registration id starts PepperPushRegistrationService, which
 * sends the id to the server. Unregistration does nothing.
 */
package com.dalnera.pepper.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.debug.log.BLog;
import com.dalnera.common.notification.push.PushIntentService;
import com.dalnera.common.util.BundleUtils;

public class PepperC2DMIntentService extends PushIntentService {
  private static final Class<?> logTag = PepperC2DMIntentService.class;

  @Override
  protected void onMessage(Context context, Intent intent) {
    // The extras are only turned into a string when BLog reports the debug level as loggable.
    if (BLog.isLoggable(Log.DEBUG)) {
      BLog.debug(logTag, "Received push notification: %s", BundleUtils.bundleToString(intent.getExtras()));
    }

    PepperNotificationManager notificationManager = PepperServices.getNotificationManager();
    // The first call creates the manager, and creating it registers both category handlers.
    notificationManager.handleIntent(intent);
  }

  @Override
  public void onUnregistered(Context context, String registrationId) {
  }

  @Override
  public void onRegistered(Context context, String registrationId) {
    context.startService(
        PepperPushRegistrationService.createIntent(context, registrationId));
  }
}
