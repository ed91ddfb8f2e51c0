/*
 * Builds a notification either from push intent extras or from stored JSON. getRegistrationId
 * turns it back into that JSON for storage. The six string fields travel through a Parcel in a
 * fixed order and through PepperNotificationJson for storage. The two key methods give the ids
 * used to tell notifications apart.
 */
package com.dalnera.pepper.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalnera.common.push.registration.RegistrationIdProvider;

import java.io.IOException;

/**
 * One push notification: its text, category ("message", "contact-joined" or "message-deleted"),
 * media url, badge, sender and message id. The push extras and the stored JSON use the same keys.
 */
public class PepperNotification implements Parcelable, RegistrationIdProvider {
  String msg;
  String category;
  String url;
  String badge;
  String from;
  String messageId;

  /**
   * Leaves every field null; fromIntent and the JSON reader fill the fields afterwards.
   */
  public PepperNotification() {}

  PepperNotification(Parcel in) {
    // Same order as writeToParcel.
    msg = in.readString();
    category = in.readString();
    url = in.readString();
    badge = in.readString();
    from = in.readString();
    messageId = in.readString();
  }

  /**
   * Reads the string extras of a push intent. An intent without extras throws, which the caller
   * reports as a parse error.
   */
  public static PepperNotification fromIntent(Intent intent) {
    Bundle extras = intent.getExtras();
    PepperNotification notification = new PepperNotification();
    // A missing extra makes getString return null, so the matching field stays null instead of
    // failing.
    notification.msg = extras.getString("msg");
    notification.category = extras.getString("category");
    // The url and message id come from the short extra keys u and m, not from their field names.
    notification.url = extras.getString("u");
    notification.badge = extras.getString("badge");
    notification.from = extras.getString("from");
    notification.messageId = extras.getString("m");
    return notification;
  }

  /** Null when the text is not a notification object or cannot be read. */
  public static PepperNotification fromJson(String json) {
    try {
      return PepperNotificationJson.fromJson(json);
    } catch (IOException e) {
      // Malformed JSON gives null here, so callers must check the result.
      return null;
    }
  }

  /** Each message keeps its own entry, so a message pushed twice is listed once. */
  public String getNotificationKey() {
    // Null when the push carried no m extra.
    return messageId;
  }

  /** One notification per contact who joined. */
  public String getContactKey() {
    // Example: from "42" gives "contact-joined:42"; a null from gives "contact-joined:null".
    return "contact-joined:" + from;
  }

  /** The form in which the notifier stores this notification; its category's getItem reads it back. */
  @Override
  public String getRegistrationId() {
    try {
      return PepperNotificationJson.toJson(this);
    } catch (IOException e) {
      // Wrapping the IOException lets this interface method fail without declaring a checked
      // exception.
      throw new IllegalStateException(e);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The order must match the Parcel constructor above.
    out.writeString(msg);
    out.writeString(category);
    out.writeString(url);
    out.writeString(badge);
    out.writeString(from);
    out.writeString(messageId);
  }

  public static final Parcelable.Creator<PepperNotification> CREATOR = new PepperNotificationCreator();
}
