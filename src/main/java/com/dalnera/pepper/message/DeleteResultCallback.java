/*
 * Writes the outcome of a server delete request into an AtomicReference shared with the caller.
 * Success sets SUCCESS, a 404 also sets SUCCESS, and a 429 sets RATE_LIMIT. Any other status, or a
 * failure for which isPresent is false, leaves the reference unchanged, so whatever value the
 * caller stored beforehand stands.
 */
package com.dalnera.pepper.message;

import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.common.reliable.JobResult;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.api.EmptyResponse;

import java.util.concurrent.atomic.AtomicReference;

class DeleteResultCallback extends ApiCallback<EmptyResponse>
{

    DeleteResultCallback(DeleteMessageDelegate deleteMessageDelegate, AtomicReference resultReference)
    {
        delegate = deleteMessageDelegate;
        result = resultReference;
    }

    @Override
    public void onSuccess(EmptyResponse response)
    {
        result.set(JobResult.SUCCESS);
    }

    @Override
    public void onError(ApiFailure<EmptyResponse> failure)
    {
        if (failure.isPresent())
        {
            if (failure.get().getStatusCode() == 404)
            {
                result.set(JobResult.SUCCESS);
            }
            if (failure.get().getStatusCode() == 429)
            {
                result.set(JobResult.RATE_LIMIT);
            }
        }
    }

    final DeleteMessageDelegate delegate;
    final AtomicReference result;
}
