/*
 * Keeps a sorted in-memory list of entries and a map of tombstoned ids, loading both from the
 * backend on the executor and writing changes back through it. The constructor queues
 * InitialLoadTask, which installs loaded tombstones and then merges loaded entries with any added
 * meanwhile. Until that load sets tombstonesLoaded, removals park their tombstones in
 * pendingTombstones, and add and merge reject ids found in either map. Saves are queued as tasks
 * on the same executor and copy state under the cache's lock before calling the backend.
 */
package com.dalnera.pepper.message.sync;

import com.dalnera.common.base.function.Predicate;
import com.dalnera.common.clock.Clock;
import com.dalnera.common.executor.SerialExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sorted cache of sync entries persisted through a backend, with tombstones for removed ids.
 */
public class SyncCache
  <
        P extends SyncEntry<P, N, IdType>,
        N extends Tombstone<IdType>,
        IdType
> {

  /**
   * Tombstones recorded before the initial load finishes; loadTombstones copies them into
   * tombstones.
   */
  private final Map<IdType, N> pendingTombstones;
   final SyncBackend<P, N, IdType> backend;
   final Map<IdType, N> tombstones;
   /**
    * Set only by loadTombstones; saveEntries and PutTombstoneTask throw while it is false.
    */
   boolean tombstonesLoaded;
   /**
    * Kept in natural sort order: add and merge sort after inserting, and removals keep the order.
    */
   List<P> entries;
   private final SerialExecutor executor;
   private final Clock clock;

  protected SyncCache(SerialExecutor executor,
                      Clock clock,
                      SyncBackend<P, N, IdType> backend) {
    this.executor = executor;
    this.clock = clock;
    this.backend = backend;
    this.entries = new ArrayList<P>();
    this.tombstones = new HashMap<IdType, N>();
    this.pendingTombstones = new HashMap<IdType, N>();
    // Queued before any other task this cache submits.
    executor.execute(new InitialLoadTask(this));
  }

  public synchronized int size() {
    return entries.size();
  }

  public synchronized P first() {
    // Throws when the cache is empty, as List.get(0) does.
    return entries.get(0);
  }

  /**
   * The entry after the given one in sort order; the first entry when the given one is not here.
   */
  public synchronized P nextAfter(P other) {
    // indexOf returns -1 for an absent entry, so the scan then starts at index 0; entries equal to
    // the given one are skipped, and null comes back when none follows.
    for (P msg : entries.subList(entries.indexOf(other) + 1, entries.size())) {
      if (!msg.equals(other)) {
        return msg;
      }
    }
    return null;
  }

  /**
   * Returns the id of the first match in sort order, or null.
   */
  public synchronized IdType findId(Predicate<P> predicate) {
    for (P msg : entries) {
      if (predicate.apply(msg)) {
        return msg.getId();
      }
    }
    return null;
  }

  public List<P> removeMatching(Predicate<P> predicate) {
    List<P> removed = new ArrayList<P>();
    boolean tombstoneAdded = false;
    synchronized (this) {
      Iterator<P> it = entries.iterator();
      while (it.hasNext()) {
        P msg = it.next();
        if (predicate.apply(msg)) {
          removed.add(msg);
          it.remove();

          IdType id = msg.getId();
          // Before the initial load the tombstone goes to pendingTombstones; afterwards into
          // tombstones, where only a new id triggers a tombstone save.
          N tombstone = backend.getTombstone(id);
          if (tombstonesLoaded) {
            if (this.tombstones.put(id, tombstone) == null) {
              tombstoneAdded = true;
            }
          } else {
            pendingTombstones.put(id, tombstone);
          }
        }
      }
    }
    // Saving and notification happen after the lock is released, and only when something was
    // removed.
    if (!removed.isEmpty()) {
      scheduleSave();
      if (tombstoneAdded) {
        scheduleTombstoneSave();
      }
      backend.notifyChanged();
    }
    return removed;
  }

  public void add(P addedEntry) {
    IdType id = addedEntry.getId();
    boolean changed;
    synchronized (this) {
      // Tombstoned ids, loaded or still pending, are never re-added.
      if (tombstones.containsKey(id)) return;
      if (pendingTombstones.containsKey(id)) return;
      // Duplicates by equals are ignored; otherwise the list is re-sorted, so adding B to [A, C]
      // with A < B < C gives [A, B, C].
      changed = !entries.contains(addedEntry);
      if (changed) {
        entries.add(addedEntry);
        Collections.sort(entries);
        scheduleSave();
      }
    }
    if (changed) {
      backend.notifyChanged();
    }
  }

  public void remove(IdType id) {
    // The tombstone is recorded even when no entry has this id, so later adds of the id are
    // rejected; notifyChanged runs in every case.
    N tombstone = backend.getTombstone(id);
    synchronized (this) {
      if (tombstonesLoaded) {
        if (this.tombstones.put(id, tombstone) == null) {
          scheduleTombstoneSave();
        }
      } else {
        pendingTombstones.put(id, tombstone);
      }

      Iterator<P> it = entries.iterator();
      while (it.hasNext()) {
        P msg = it.next();
        // Only the first entry with this id is removed.
        if (msg.getId().equals(id)) {
          it.remove();
          scheduleSave();
          break;
        }
      }
    }
    backend.notifyChanged();
  }

  public synchronized void addTombstone(IdType id, long timeToLiveMillis) {
    N tombstone = backend.getTombstone(id);
    // Expiry is absolute wall time: at 1,000,000 ms with a 60,000 ms time to live it becomes
    // 1,060,000; the put itself runs later on the executor.
    tombstone.setExpiry(clock.wallTimeMillis() + timeToLiveMillis);
    executor.execute(new PutTombstoneTask(this, id, tombstone));
  }

  synchronized void merge(Collection<P> messages, boolean delayedSave) {
    // The HashSet merges current and loaded entries, dropping duplicates by equals and hashCode;
    // survivors are filtered against both tombstone maps and re-sorted.
    Set<P> entries = new HashSet<P>(this.entries.size() + messages.size());
    entries.addAll(this.entries);
    entries.addAll(messages);
    this.entries.clear();
    for (P entry : entries) {
      IdType id = entry.getId();
      if (!tombstones.containsKey(id) && !pendingTombstones.containsKey(id)) {
        this.entries.add(entry);
      }
    }
    Collections.sort(this.entries);
    // InitialLoadTask passes false, so the merged list is written at once while this lock is held.
    if (delayedSave) {
      scheduleSave();
    } else {
      saveEntries();
    }
  }

  private void scheduleSave() {
    executor.execute(new SaveEntriesTask(this));
  }

  final void saveEntries() {
    ArrayList<P> messages;
    synchronized (this) {
      // Throws until the initial load has installed tombstones; the copy taken under the lock is
      // written without holding it.
      if (!tombstonesLoaded) throw new IllegalStateException("tombstones not loaded");
      messages = new ArrayList<P>(entries);
    }
    backend.saveEntries(messages);
  }

  void loadTombstones(Collection<N> tombstones) {
    ArrayList<N> tombstonesToWrite = null;
    synchronized (this) {
      // Must run once, before anything is put into tombstones; a second call throws.
      if (tombstonesLoaded || !this.tombstones.isEmpty()) {
        throw new IllegalStateException("tombstones inconsistent state");
      }
      for (N tombstone : tombstones) {
        this.tombstones.put(tombstone.getId(), tombstone);
      }
      boolean tombstonesChanged = false;
      // Pending tombstones replace loaded ones with the same id; only an id the backend did not
      // supply makes the purged map be written back.
      for (N tombstone : pendingTombstones.values()) {
        if (this.tombstones.put(tombstone.getId(), tombstone) == null) {
          tombstonesChanged = true;
        }
      }
      if (tombstonesChanged) {
        purgeExpiredTombstones();
        tombstonesToWrite = new ArrayList<N>(this.tombstones.values());
      }
      // Now that we're finished updating tombstones, open the gates for writes.
      tombstonesLoaded = true;
    }
    if (tombstonesToWrite != null) {
      backend.saveTombstones(tombstonesToWrite);
    }
    // This tests the loaded collection, not the field: entries already in the list are filtered
    // only when the backend returned tombstones.
    if (!tombstones.isEmpty()) {
      boolean entryRemoved = false;
      synchronized (this) {
        Iterator<P> it = entries.iterator();
        while (it.hasNext()) {
          P entry = it.next();
          if (this.tombstones.containsKey(entry.getId())) {
            it.remove();
            entryRemoved = true;
          }
        }
      }
      // tombstonesLoaded is already true here, so saveEntries does not throw.
      if (entryRemoved) {
        saveEntries();
        backend.notifyChanged();
      }
    }
  }

  /**
   * Queues SaveTombstonesTask, which purges expired tombstones before writing the rest.
   */
  public void scheduleTombstoneSave() {
    SaveTombstonesTask saveTask = new SaveTombstonesTask(this);
    executor.execute(saveTask);
  }

  final synchronized void purgeExpiredTombstones() {
    // Expired tombstones are dropped from the map only; the backend's copy changes on the next
    // tombstone save.
    long now = clock.wallTimeMillis();
    Iterator<Map.Entry<IdType, N>> iter = tombstones.entrySet().iterator();
    while (iter.hasNext()) {
      if (iter.next().getValue().isExpired(now)) {
        iter.remove();
      }
    }
  }
}
