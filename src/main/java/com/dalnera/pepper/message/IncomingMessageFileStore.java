/*
 * Persists the cached incoming messages to a file as JSON through IncomingMessageListJson,
 * wrapping the list in an IncomingMessageList on write and unwrapping it on read. The Collection
 * overrides that the base store calls forward to typed List helpers, and an empty store is a new
 * ArrayList. The private constructor leaves the getInstance instance as the only one.
 */
package com.dalnera.pepper.message;

import com.dalnera.common.cache.FileBackedCollectionStore;
import com.dalnera.pepper.message.api.IncomingMessageList;
import com.dalnera.pepper.message.api.IncomingMessageListJson;
import com.dalnera.pepper.message.model.IncomingPepperMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class IncomingMessageFileStore extends FileBackedCollectionStore
{

    private IncomingMessageFileStore()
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
        // The cast expects a List; writing any other Collection throws ClassCastException.
        return serialize((List)collection);
    }

    public static IncomingMessageFileStore getInstance()
    {
        return instance;
    }

    protected String serialize(List<IncomingPepperMessage> list)
        throws IOException
    {
        return IncomingMessageListJson.toJsonString(new IncomingMessageList(list));
    }

    protected List<IncomingPepperMessage> readList(String json)
        throws IOException
    {
        return IncomingMessageListJson.parseFromString(json).getMessages();
    }

    protected List<IncomingPepperMessage> emptyList()
    {
        return new ArrayList<IncomingPepperMessage>();
    }

    private static final IncomingMessageFileStore instance = new IncomingMessageFileStore();

}
