/*
 * Runs the cache's entry save on the executor, writing a snapshot through the backend.
 */
package com.dalnera.pepper.message.sync;

class SaveEntriesTask implements Runnable {
  final SyncCache cache;

  SaveEntriesTask(SyncCache cache) {
    this.cache = cache;
  }

  @Override
  public void run() {
    cache.saveEntries();
  }
}
