package com.dalnera.pepper.message;

import com.dalnera.pepper.api.PaginatedFetcher;
import com.dalnera.pepper.message.api.FetchMessagesRequest;
import com.dalnera.pepper.message.model.IncomingPepperMessage;

import java.util.ArrayList;

/**
 * Fetches every page of incoming messages and queues them for download. Nothing is queued when
 * fetchAll returns zero.
 */
class FetchMessagesTask
    implements Runnable
{

    FetchMessagesTask(MessageManager messagemanager)
    {
        manager = messagemanager;
    }

    @Override
    public void run()
    {
        ArrayList<IncomingPepperMessage> list = new ArrayList<IncomingPepperMessage>();
        if (PaginatedFetcher.fetchAll(new FetchMessagesRequest(), list) > 0)
        {
            manager.downloadQueue.enqueue(list);
        }
    }

    final MessageManager manager;
}
