/*
 * Models a backend user as plain string fields that can cross between Android components as a
 * Parcel. The Parcel constructor and writeToParcel read and write the same seven fields in one
 * fixed order. Readers derive a display name, an E.164 number and a three-way visibility from the
 * raw strings. Equality and hashing use only the id, while sorting uses the display name.
 */
package com.dalnera.pepper.users.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user of the backend: id, phone number, names, avatar URL and whether look-ups may find them.
 */
public class PepperUser implements Parcelable, Comparable<PepperUser> {
  /**
   * Android finds this static field by name to rebuild users from a Parcel.
   */
  public static final Parcelable.Creator<PepperUser> CREATOR = new PepperUserCreator();

  String id;
  String countryCode;
  String nationalNumber;
  String fullName;
  String shortName;
  String avatar;
  /** "true" when look-ups do not find the user, "false" when they do, null when unknown. */
  String unlisted;

  public PepperUser() {
  }

  /**
   * Reads in the order writeToParcel writes; moving a field in either place shifts every later
   * value.
   */
  PepperUser(Parcel source) {
    id = source.readString();
    countryCode = source.readString();
    nationalNumber = source.readString();
    fullName = source.readString();
    shortName = source.readString();
    avatar = source.readString();
    unlisted = source.readString();
  }

  public String getId() {
    return id;
  }

  public String getCountryCode() {
    return countryCode;
  }

  public String getNationalNumber() {
    return nationalNumber;
  }

  public String getFullName() {
    return fullName;
  }

  public String getShortName() {
    return shortName;
  }

  /**
   * Unlike getName, returns the short name as it is, even when it is null or empty, with no fall
   * back to the full name.
   */
  public String getFirstName() {
    return shortName;
  }

  /** The short name, or the full name when there is none. */
  public String getName() {
    // An empty short name counts as missing: shortName "" with fullName "Ada Lovelace" gives "Ada
    // Lovelace".
    return shortName != null && !shortName.isEmpty() ? shortName : fullName;
  }

  public String getProfilePictureUrl() {
    return avatar;
  }

  /** The number in E.164 form, for example "+15551234567". */
  public String getPhoneNumber() {
    return "+" + countryCode + nationalNumber;
  }

  public UserVisibility getVisibility() {
    if (unlisted == null) {
      return UserVisibility.UNKNOWN;
    }
    // Only the exact lowercase "true" means unlisted; any other non-null text, such as "false" or
    // "TRUE", reads as searchable.
    return "true".equals(unlisted) ? UserVisibility.UNLISTED : UserVisibility.SEARCHABLE;
  }

  /** Ordered by name, ignoring case; users without a name come last. */
  @Override
  public int compareTo(PepperUser other) {
    String name = getName();
    String otherName = other.getName();
    if (name == null || otherName == null) {
      // A missing name sorts after any name: null against "Bo" gives 1, "Bo" against null gives
      // -1, and two nulls give 0.
      return name == null ? (otherName == null ? 0 : 1) : -1;
    }
    return name.compareToIgnoreCase(otherName);
  }

  @Override
  public boolean equals(Object o) {
    // Users with the same id are equal whatever their other fields hold; a user whose id is null
    // equals no user.
    return o instanceof PepperUser && id != null && id.equals(((PepperUser) o).id);
  }

  @Override
  public int hashCode() {
    // Hashes the id alone, so equal users hash alike.
    return id == null ? 0 : id.hashCode();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(countryCode);
    dest.writeString(nationalNumber);
    dest.writeString(fullName);
    dest.writeString(shortName);
    dest.writeString(avatar);
    dest.writeString(unlisted);
  }
}
