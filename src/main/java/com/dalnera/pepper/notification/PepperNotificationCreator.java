/*
 * Parcelable creator for PepperNotification. createFromParcel rebuilds a notification through its
 * Parcel constructor, and newArray allocates an empty typed array of the given size.
 */
package com.dalnera.pepper.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class PepperNotificationCreator implements Parcelable.Creator<PepperNotification> {
  @Override
  public PepperNotification createFromParcel(Parcel in) {
    return createNotification(in);
  }

  @Override
  public PepperNotification[] newArray(int size) {
    return createArray(size);
  }

  public PepperNotification createNotification(Parcel in) {
    return new PepperNotification(in);
  }

  public PepperNotification[] createArray(int size) {
    return new PepperNotification[size];
  }
}
