/*
 * Handles the "message" category. It stores items in the notifications_message preferences file,
 * parses them back from JSON, and builds one grouped notification. The title counts the pending
 * messages, while the text, ticker and info show the newest one. Swiping the notification away
 * sends a broadcast to PepperClearNotificationReceiver, which leads to the message category being
 * cleared. Tapping it opens the app. With more than one message, an inbox style lists up to five
 * of them, newest first.
 */
package com.dalnera.pepper.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.facebook.R;
import com.dalnera.common.notification.NotificationCategory;
import com.dalnera.common.util.StringUtils;

import java.util.List;
import java.util.Map;

public class MessageNotificationHandler implements NotificationCategory {
  private final Context context;
  private final Uri soundUri;

  public MessageNotificationHandler(Context context) {
    this.context = context;
    this.soundUri = Uri.parse(StringUtils.format("android.resource://%s/%s",
        context.getPackageName(), R.raw.push_notification));
  }

  @Override
  public String getGroupKey() {
    return "message";
  }

  @Override
  public SharedPreferences getPreferences() {
    // Produces the file name "notifications_message".
    return context.getSharedPreferences("notifications_" + getGroupKey(), Context.MODE_PRIVATE);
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
    int count = items.size();
    PepperNotification recentItem = (PepperNotification) items.get(count - 1);
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.setData(CardUris.buildCardUri(getGroupKey()));
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

    // The plural form is chosen by count, and count is also formatted into the string, for example
    // a count of 3 picks the form for 3 and shows 3.
    String title = context.getResources().getQuantityString(R.plurals.new_messages, count, count);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
        .setAutoCancel(true)
        .setDeleteIntent(createClearPendingIntent())
        .setContentIntent(pendingIntent)
        .setContentText(recentItem.msg)
        .setContentTitle(title)
        .setContentInfo(recentItem.badge)
        .setLights(context.getResources().getColor(R.color.message_notification_light), 300, 1000)
        .setSmallIcon(R.drawable.notification_icon)
        .setSound(soundUri)
        .setTicker(recentItem.msg);

    if (count > 1) {
      NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
      // Walks from newest to oldest, and earliestMsg is clamped at 0. With count 7, i runs from 6
      // down to 2, giving five lines. With count 3, i runs from 2 down to 0.
      for (int i = count - 1, earliestMsg = Math.max(count - 5, 0); i >= earliestMsg; i--) {
        style.addLine(((PepperNotification) items.get(i)).msg);
      }
      style.setSummaryText(context.getString(R.string.pepper_app_name));
      builder.setStyle(style);
    }

    return builder.build();
  }

  private PendingIntent createClearPendingIntent() {
    Intent intent = new Intent(context, PepperClearNotificationReceiver.class);
    intent.setData(CardUris.buildCardUri(getGroupKey()));
    // FLAG_CANCEL_CURRENT cancels a matching earlier PendingIntent instead of reusing it, so the
    // broadcast carries this intent's data.
    return PendingIntent.getBroadcast(context, 64278, intent, PendingIntent.FLAG_CANCEL_CURRENT);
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
