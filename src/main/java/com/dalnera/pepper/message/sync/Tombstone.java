/*
 * A removed id that the cache drops once isExpired returns true.
 */
package com.dalnera.pepper.message.sync;

public interface Tombstone<IdType> {
  void setExpiry(long expiryMillis);
  IdType getId();
  boolean isExpired(long nowWallMillis);
}
