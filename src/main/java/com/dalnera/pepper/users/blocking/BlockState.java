package com.dalnera.pepper.users.blocking;

/**
 * Represents the state of blocking.
 */
public enum BlockState {

  /**
   * Only BLOCKED selects the block path; any other value, including null, selects unblock.
   */
  BLOCKED,
  UNBLOCKED
}
