/*
 * Rebuilds PepperUser objects through PepperUser's Parcel constructor and allocates arrays of the
 * requested size.
 */
package com.dalnera.pepper.users.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PepperUserCreator implements Parcelable.Creator<PepperUser> {

  @Override
  public PepperUser createFromParcel(Parcel source) {
    return new PepperUser(source);
  }

  @Override
  public PepperUser[] newArray(int size) {
    return new PepperUser[size];
  }
}
