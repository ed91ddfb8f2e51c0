/*
 * Persists the queue of outgoing messages to a file as JSON through OutgoingMessageListJson,
 * serving OutgoingMessageJobStore's load and save. The Collection overrides the base store calls
 * forward to typed Queue helpers, and an empty store is a new ArrayDeque. getInstance returns the
 * one shared instance.
 */
package com.dalnera.pepper.message;

import com.dalnera.common.cache.FileBackedCollectionStore;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;

class OutgoingMessageFileStore extends FileBackedCollectionStore
{

    @Override
    protected Collection createEmpty()
    {
        return emptyQueue();
    }

    @Override
    protected Collection deserialize(String json)
        throws IOException
    {
        return readQueue(json);
    }

    @Override
    protected String serialize(Collection collection)
        throws IOException
    {
        // The cast expects a Queue, as OutgoingMessageJobStore.saveQueue passes; another
        // Collection throws ClassCastException.
        return serialize((Queue)collection);
    }

    public static OutgoingMessageFileStore getInstance()
    {
        return instance;
    }

    protected String serialize(Queue<OutgoingPepperMessage> queue)
        throws IOException
    {
        return OutgoingMessageListJson.toJsonString(new OutgoingMessageList(queue));
    }

    protected Queue<OutgoingPepperMessage> readQueue(String json)
        throws IOException
    {
        return OutgoingMessageListJson.parse(json).getMessages();
    }

    protected Queue<OutgoingPepperMessage> emptyQueue()
    {
        return new ArrayDeque<OutgoingPepperMessage>();
    }

    private static final OutgoingMessageFileStore instance = new OutgoingMessageFileStore();

}
