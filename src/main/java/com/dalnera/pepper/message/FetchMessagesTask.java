package com.dalnera.pepper.message;

import com.dalnera.pepper.api.PagedFetcher;
import com.dalnera.pepper.message.api.GetMessagesRequest;
import com.dalnera.pepper.message.model.IncomingPepperMessage;

import java.util.ArrayList;

/**
 * Fetches every page of incoming messages and queues them for download. Nothing is queued when
 * fetchPages returns zero.
 */
class FetchMessagesTask
    implements Runnable
{

    FetchMessagesTask(MessageManager messageManager)
    {
        manager = messageManager;
    }

    @Override
    public void run()
    {
        ArrayList<IncomingPepperMessage> list = new ArrayList<IncomingPepperMessage>();
        if (PagedFetcher.fetchPages(new GetMessagesRequest(), list) > 0)
        {
            manager.downloadQueue.enqueue(list);
        }
    }

    final MessageManager manager;
}
