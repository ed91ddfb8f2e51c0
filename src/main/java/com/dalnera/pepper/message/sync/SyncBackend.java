/*
 * Persistence for a cache: loads and saves entries and tombstones, supplies the tombstone object
 * for an id, and receives change notifications.
 */
package com.dalnera.pepper.message.sync;

import java.util.List;

public interface SyncBackend
  <
          P extends SyncEntry<P, N, IdType>,
          N extends Tombstone<IdType>,
  IdType
        >
{
  List<P> loadEntries();

  List<N> loadTombstones();

  N getTombstone(IdType id);

  void saveEntries(List<P> toSave);

  void saveTombstones(List<N> tombstones);

  void notifyChanged();
}
