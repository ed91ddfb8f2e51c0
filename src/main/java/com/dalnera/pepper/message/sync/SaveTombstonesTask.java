/*
 * Purges expired tombstones, copies the remaining map values under the cache's lock, and writes
 * that copy through the backend.
 */
package com.dalnera.pepper.message.sync;

import java.util.ArrayList;

class SaveTombstonesTask implements Runnable {
  final SyncCache cache;

  SaveTombstonesTask(SyncCache cache) {
    this.cache = cache;
  }

  @Override
  public void run() {
    cache.purgeExpiredTombstones();
    ArrayList tombstones;
    synchronized (cache) {
      tombstones = new ArrayList(cache.tombstones.values());
    }
    cache.backend.saveTombstones(tombstones);
  }
}
