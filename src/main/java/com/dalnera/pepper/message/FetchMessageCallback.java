package com.dalnera.pepper.message;

import com.dalnera.common.base.function.Optional;
import com.dalnera.common.events.EventBusProvider;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.message.model.IncomingMessageResult;
import com.dalnera.pepper.notification.event.MessageFetchedEvent;

/**
 * On success, offers the message to the sync cache, which may still reject it, then posts
 * MessageFetchedEvent. On failure, the event is posted with false so listeners hear about failures
 * too.
 */
class FetchMessageCallback extends ApiCallback
{

    FetchMessageCallback(FetchMessageTask fetchmessagetask)
    {
        task = fetchmessagetask;
    }

    @Override
    public void onSuccessResponse(Object obj)
    {
        onSuccess((IncomingMessageResult)obj);
    }

    public void onSuccess(IncomingMessageResult result)
    {
        task.manager.syncCache.add(result.getIncomingMessage());
        EventBusProvider.getInstance().post(new MessageFetchedEvent(task.messageId, true));
    }

    @Override
    public void onFail(Optional optional)
    {
        EventBusProvider.getInstance().post(new MessageFetchedEvent(task.messageId, false));
    }

    final FetchMessageTask task;
}
