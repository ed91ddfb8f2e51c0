package com.dalnera.pepper.message;

import com.dalnera.common.base.function.Optional;
import com.dalnera.common.reliable.JobResult;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.message.api.SendMessageResponse;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Turns the send outcome into the JobResult that the job store reads back.
 */
class OutgoingMessageCallback extends ApiCallback
{

    OutgoingMessageCallback(OutgoingMessageJobStore outgoingmessagejobstore, AtomicReference atomicreference)
    {
        store = outgoingmessagejobstore;
        result = atomicreference;
    }

    @Override
    public void onSuccessResponse(Object obj)
    {
        onSuccess((SendMessageResponse)obj);
    }

    public void onSuccess(SendMessageResponse response)
    {
        result.set(JobResult.SUCCESS);
    }

    /**
     * 400 is recorded as SUCCESS, so the job is removed rather than retried, and 429 as
     * RATE_LIMIT. Any other failure, or one with no response, keeps FAILURE.
     */
    @Override
    public void onFail(Optional optional)
    {
        if (optional.isPresent())
        {
            if (((SendMessageResponse)optional.get()).getStatusCode() == 400)
            {
                result.set(JobResult.SUCCESS);
            }
            if (((SendMessageResponse)optional.get()).getStatusCode() == 429)
            {
                result.set(JobResult.RATE_LIMIT);
            }
        }
    }

    final OutgoingMessageJobStore store;
    final AtomicReference result;
}
