/*
 * Maps the outcome of a reply request onto a JobResult in an AtomicReference that TextReplySender
 * reads once execute returns.
 */
package com.dalnera.pepper.inboxpager.textreply.service;

import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.common.reliable.JobResult;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.api.ApiError;

import java.util.concurrent.atomic.AtomicReference;

class TextReplyCallback extends ApiCallback {
  final TextReplySender sender;
  final AtomicReference result;

  TextReplyCallback(
      TextReplySender sender,
      AtomicReference result
      ) {
    this.sender = sender;
    this.result = result;
  }

  @Override
  public void onSuccess(Object response) {
    markSuccess((ApiError) response);
  }

  public void markSuccess(ApiError response) {
    result.set(JobResult.SUCCESS);
  }

  @Override
  public void onError(ApiFailure error) {
    // The reference keeps the value the sender preset, FAILURE, in two cases: the error has no
    // response, or its status is neither 404 nor 429.
    super.onError(error);

    if (error.hasResponse()) {
      // Don't retry, skip to next entry
      if (((ApiError) error.getResponse()).getStatusCode() == 404) {
        result.set(JobResult.SUCCESS);
      }

      // A 429 status reports RATE_LIMIT rather than FAILURE.
      if (((ApiError) error.getResponse()).getStatusCode() == 429) {
        result.set(JobResult.RATE_LIMIT);
      }

    }
  }
}
