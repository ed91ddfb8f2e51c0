package com.dalnera.pepper.message;

import com.dalnera.common.base.function.Optional;
import com.dalnera.common.reliable.JobResult;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.api.ApiResponse;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Turns a delete-request outcome into the JobResult that the delete queue reads back.
 */
class DeleteResultCallback extends ApiCallback
{

    DeleteResultCallback(DeleteMessageDelegate deletemessagedelegate, AtomicReference atomicreference)
    {
        delegate = deletemessagedelegate;
        result = atomicreference;
    }

    @Override
    public void onSuccessResponse(Object obj)
    {
        onSuccess((ApiResponse)obj);
    }

    public void onSuccess(ApiResponse response)
    {
        result.set(JobResult.SUCCESS);
    }

    /**
     * 404 (nothing to delete) counts as SUCCESS, and 429 gives RATE_LIMIT. Any other failure
     * leaves the initial value unchanged.
     */
    @Override
    public void onFail(Optional optional)
    {
        if (optional.isPresent())
        {
            if (((ApiResponse)optional.get()).getStatusCode() == 404)
            {
                result.set(JobResult.SUCCESS);
            }
            if (((ApiResponse)optional.get()).getStatusCode() == 429)
            {
                result.set(JobResult.RATE_LIMIT);
            }
        }
    }

    final DeleteMessageDelegate delegate;
    final AtomicReference result;
}
