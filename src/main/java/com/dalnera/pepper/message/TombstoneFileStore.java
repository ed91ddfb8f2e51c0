/*
 * Persists tombstones to a file as JSON through TombstoneListJson, wrapping the list in a
 * TombstoneList on write and reading getTombstones back. The Collection overrides the base store
 * calls forward to typed List helpers, and an empty store is a new ArrayList. The private
 * constructor leaves the getInstance instance as the only one.
 */
package com.dalnera.pepper.message;

import com.dalnera.common.cache.FileBackedCollectionStore;
import com.dalnera.pepper.message.model.Tombstone;
import com.dalnera.pepper.message.model.TombstoneList;
import com.dalnera.pepper.message.model.TombstoneListJson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class TombstoneFileStore extends FileBackedCollectionStore
{

    private TombstoneFileStore()
    {
    }

    @Override
    protected Collection createEmpty()
    {
        return emptyList();
    }

    @Override
    protected Collection deserialize(String json)
        throws IOException
    {
        return readList(json);
    }

    @Override
    protected String serialize(Collection collection)
        throws IOException
    {
        // Writing any Collection other than a List throws ClassCastException at this cast.
        return serialize((List)collection);
    }

    public static TombstoneFileStore getInstance()
    {
        return instance;
    }

    protected String serialize(List<Tombstone> list)
        throws IOException
    {
        return TombstoneListJson.toJsonString(new TombstoneList(list));
    }

    protected List<Tombstone> readList(String json)
        throws IOException
    {
        return TombstoneListJson.parseFromString(json).getTombstones();
    }

    protected List<Tombstone> emptyList()
    {
        return new ArrayList<Tombstone>();
    }

    private static final TombstoneFileStore instance = new TombstoneFileStore();

}
