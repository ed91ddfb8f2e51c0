/*
 * Persists the queue of pending server-side message deletes to a file as JSON, using
 * DeletePepperMessageBatchJson to wrap the queue in a DeletePepperMessageBatch and read it back.
 * The base store calls the three Collection overrides, and each forwards to a typed helper, so the
 * file holds DeletePepperMessage items that are read into an ArrayDeque. The private constructor
 * leaves the getInstance instance as the only one.
 */
package com.dalnera.pepper.message;

import com.dalnera.common.cache.FileBackedCollectionStore;
import com.dalnera.pepper.message.model.DeletePepperMessage;
import com.dalnera.pepper.message.model.DeletePepperMessageBatch;
import com.dalnera.pepper.message.model.DeletePepperMessageBatchJson;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;

class DeleteMessageFileStore extends FileBackedCollectionStore
{

    private DeleteMessageFileStore()
    {
    }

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
        // The cast expects callers to pass a Queue; any other Collection throws ClassCastException
        // here.
        return serialize((Queue)collection);
    }

    public static DeleteMessageFileStore getInstance()
    {
        return instance;
    }

    protected String serialize(Queue<DeletePepperMessage> queue)
        throws IOException
    {
        return DeletePepperMessageBatchJson.toJsonString(new DeletePepperMessageBatch(queue));
    }

    protected Queue<DeletePepperMessage> readQueue(String json)
        throws IOException
    {
        return DeletePepperMessageBatchJson.parseFromString(json).getMessages();
    }

    protected Queue<DeletePepperMessage> emptyQueue()
    {
        return new ArrayDeque<DeletePepperMessage>();
    }

    private static final DeleteMessageFileStore instance = new DeleteMessageFileStore();

}
