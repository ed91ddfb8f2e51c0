/*
 * Records one tombstone in the cache's map on the executor, then writes the whole map through the
 * backend.
 */
package com.dalnera.pepper.message.sync;

import java.util.ArrayList;

class PutTombstoneTask implements Runnable {
  final SyncCache cache;
  final Object id;
  final Tombstone tombstone;

  PutTombstoneTask(SyncCache cache, Object id, Tombstone tombstone) {
    this.cache = cache;
    this.id = id;
    this.tombstone = tombstone;
  }

  @Override
  public void run() {
    int size;
    // The first lock only reads the size to presize the list; the map can change before the second
    // lock, which purges, puts and copies in one step.
    synchronized (cache) {
      if (!cache.tombstonesLoaded) throw new IllegalStateException("tombstones not loaded");
      size = cache.tombstones.size();
    }
    ArrayList tombstones = new ArrayList(size);
    synchronized (cache) {
      cache.purgeExpiredTombstones();
      cache.tombstones.put(id, tombstone);
      tombstones.addAll(cache.tombstones.values());
    }
    cache.backend.saveTombstones(tombstones);
  }
}
