/*
 * Immutable holder for one display, given and family name, as read from a structured-name row.
 */
package com.dalnera.pepper.profile;

/**
 * A single profile name.
 */
public final class ProfileName {
  public final String displayName;
  public final String givenName;
  public final String familyName;

  public ProfileName(String displayName, String givenName, String familyName) {
    this.displayName = displayName;
    this.givenName = givenName;
    this.familyName = familyName;
  }
}
