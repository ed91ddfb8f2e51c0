/*
 * Writes a send request's outcome into the AtomicReference that OutgoingMessageJobStore.processJob
 * returns from. Success sets SUCCESS, and so does an HTTP 400; a 429 sets RATE_LIMIT. Every other
 * status, and a failure for which isPresent is false, leaves the FAILURE that processJob stored
 * before sending.
 */
package com.dalnera.pepper.message;

import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.common.reliable.JobResult;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.message.api.MessageIdResponse;

import java.util.concurrent.atomic.AtomicReference;

class OutgoingMessageCallback extends ApiCallback<MessageIdResponse>
{

    OutgoingMessageCallback(OutgoingMessageJobStore outgoingMessageJobStore, AtomicReference resultReference)
    {
        store = outgoingMessageJobStore;
        result = resultReference;
    }

    @Override
    public void onSuccess(MessageIdResponse response)
    {
        result.set(JobResult.SUCCESS);
    }

    @Override
    public void onError(ApiFailure<MessageIdResponse> failure)
    {
        if (failure.isPresent())
        {
            if (failure.get().getStatusCode() == 400)
            {
                result.set(JobResult.SUCCESS);
            }
            if (failure.get().getStatusCode() == 429)
            {
                result.set(JobResult.RATE_LIMIT);
            }
        }
    }

    final OutgoingMessageJobStore store;
    final AtomicReference result;
}
