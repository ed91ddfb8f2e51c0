package com.dalnera.pepper.message;

import com.dalnera.common.events.EventBus;
import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.message.model.IncomingMessageResponse;
import com.dalnera.pepper.notification.payload.MessageFetchedEvent;

/**
 * On success, offers the message to the sync cache, which may still reject it, then posts
 * MessageFetchedEvent with the message id. On failure, the event is posted with false so listeners hear about failures
 * too.
 */
class FetchMessageCallback extends ApiCallback<IncomingMessageResponse>
{

    FetchMessageCallback(FetchMessageTask fetchMessageTask)
    {
        task = fetchMessageTask;
    }

    @Override
    public void onSuccess(IncomingMessageResponse result)
    {
        task.manager.syncCache.add(result.getIncomingMessage());
        EventBus.getInstance().post(new MessageFetchedEvent(task.messageId, true));
    }

    @Override
    public void onError(ApiFailure<IncomingMessageResponse> failure)
    {
        EventBus.getInstance().post(new MessageFetchedEvent(task.messageId, false));
    }

    final FetchMessageTask task;
}
