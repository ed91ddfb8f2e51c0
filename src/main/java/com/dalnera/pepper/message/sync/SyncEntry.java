/*
 * Entries are matched against tombstones by getId and kept sorted by their natural order.
 */
package com.dalnera.pepper.message.sync;

public interface SyncEntry
  <
          SyncEntryType extends SyncEntry<SyncEntryType, TombstoneType, IdType>,
          TombstoneType extends Tombstone<IdType>,
          IdType
  >
        extends Comparable<SyncEntryType>
{
  IdType getId();
}
