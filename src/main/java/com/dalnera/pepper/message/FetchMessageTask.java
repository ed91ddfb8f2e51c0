/*
 * Sends a GetMessageRequest for one message id through the manager's request executor, with a
 * FetchMessageCallback that adds the returned message to the sync cache and posts
 * MessageFetchedEvent.
 */
package com.dalnera.pepper.message;

import com.dalnera.pepper.message.api.GetMessageRequest;

class FetchMessageTask
    implements Runnable
{

    FetchMessageTask(MessageManager messageManager, String id)
    {
        manager = messageManager;
        messageId = id;
    }

    @Override
    public void run()
    {
        GetMessageRequest request = new GetMessageRequest(messageId);
        request.setCallback(new FetchMessageCallback(this));
        manager.requestExecutor.execute(request);
    }

    final MessageManager manager;
    final String messageId;
}
