package com.dalnera.pepper.message.sync;

import java.util.Collection;

/**
 * Tombstones load first, so merge can filter tombstoned ids and saveEntries passes its loaded
 * check.
 */
class InitialLoadTask implements Runnable {
  final SyncCache cache;

  InitialLoadTask(SyncCache cache) {
    this.cache = cache;
  }

  @Override
  public void run() {
    Collection tombstones = cache.backend.loadTombstones();
    cache.loadTombstones(tombstones);

    Collection messages = cache.backend.loadEntries();
    boolean messagesExist = !messages.isEmpty();
    boolean cacheExists;
    synchronized (cache) {
      cacheExists = !cache.entries.isEmpty();
    }
    // Entries may have been added before the load finished. If there are any, we must merge the
    // existing set with the loaded set.
    if (cacheExists || messagesExist) {
      // delayedSave false writes the merged list immediately on this thread.
      cache.merge(messages, false);
    }
    // Notifies only when the backend returned entries.
    if (messagesExist) {
      cache.backend.notifyChanged();
    }
  }
}
