/*
 * Handles the "contact-joined" category for NotificationCategories. It keeps items in its own
 * preferences file, parses stored JSON back into PepperNotification items keyed by their
 * notification key, and builds one notification with the newest item's text and the app's label as
 * title. Tapping it opens the app's launch activity with a card URI for this category. No summary
 * notification is built, and shouldShow answers false for every bound.
 */
package com.dalnera.pepper.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.facebook.R;
import com.dalnera.common.notification.NotificationCategory;

import java.util.List;
import java.util.Map;

public class ContactNotificationHandler implements NotificationCategory {
  private Context context;

  public ContactNotificationHandler(Context context) {
    this.context = context;
  }

  @Override
  public String getGroupKey() {
    return "contact-joined";
  }

  @Override
  public SharedPreferences getPreferences() {
    return context.getSharedPreferences("notifications_person", Context.MODE_PRIVATE);
  }

  @Override
  public boolean shouldShow(int upperBound) {
    return false;
  }

  @Override
  public Object getItem(String serialized) {
    return parseNotification(serialized);
  }

  @Override
  public String getKeyFor(Object notification) {
    return getNotificationKey((PepperNotification) notification);
  }

  @Override
  public Notification buildGroupNotification(String from, final List items) {
    // The last element is treated as the newest, so items must hold at least one element.
    PepperNotification recentItem = (PepperNotification) items.get(items.size() - 1);
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // CLEAR_TOP brings an existing instance of the launch activity to the front and removes the
    // activities above it.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.setData(CardUris.buildCardUri(getGroupKey()));
    // The card URI gives each intent different data, so a new PendingIntent is produced even
    // though the request code is always 0.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

    CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());

    // setLights takes a colour resource and blink timings: 300 ms on and 1000 ms off.
    return new NotificationCompat.Builder(context)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)
        .setContentTitle(title)
        .setContentText(recentItem.msg)
        .setLights(context.getResources().getColor(R.color.contact_notification_light), 300, 1000)
        .setSmallIcon(R.drawable.notification_icon)
        .build();
  }

  @Override
  public Notification buildSummaryNotification(Map newItems, String from) {
    return null;
  }

  public String getNotificationKey(PepperNotification notification) {
    return notification.getNotificationKey();
  }

  public PepperNotification parseNotification(String serialized) {
    return serialized != null ? PepperNotification.fromJson(serialized) : null;
  }
}
