package com.dalnera.pepper.users.model;

/**
 * Represents the visibility of a user.
 */
public enum UserVisibility {

  /**
   * UNKNOWN is declared first, so its ordinal is zero.
   */
  UNKNOWN,
  UNLISTED,
  SEARCHABLE
}
