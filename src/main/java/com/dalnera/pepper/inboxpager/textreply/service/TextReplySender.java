/*
 * Supplies the job-runner hooks for queued text replies. The queue is kept in text_reply.json
 * through TextReplyJobStore. Each job is sent as a TextReplyRequest whose TextReplyCallback writes
 * the result into an AtomicReference. Jobs that belong to an account other than the signed-in one
 * are reported done without being sent, and a successful reply also deletes the replied-to message
 * locally. scheduleNext restarts TextReplyService so work continues.
 */
package com.dalnera.pepper.inboxpager.textreply.service;

import android.content.Context;
import android.content.Intent;

import com.dalnera.common.api.executor.RequestExecutor;
import com.dalnera.common.log.Logger;
import com.dalnera.common.reliable.JobResult;
import com.dalnera.common.reliable.JobStore;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.inboxpager.textreply.model.TextReplyJob;
import com.dalnera.pepper.inboxpager.textreply.model.TextReplyJobStore;
import com.dalnera.pepper.inboxpager.textreply.request.TextReplyRequest;
import com.dalnera.pepper.logs.LogStores;
import com.dalnera.pepper.message.MessageManager;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

public class TextReplySender implements JobStore<TextReplyJob> {

  private final Context context;
  private final File jobFile;
  private final TextReplyJobStore jobStore;

  private final RequestExecutor client;

  TextReplySender(Context context) {
    this.context = context;
    jobStore = new TextReplyJobStore();
    // Kept in the app's private files directory, so the queue outlasts the process.
    jobFile = new File(context.getFilesDir(), "text_reply.json");

    client = new RequestExecutor();
  }

  @Override
  public Logger getLogger() {
    return LogStores.getReplyLog(context);
  }

  @Override
  public String getName() {
    return "text_reply";
  }

  @Override
  public Queue<TextReplyJob> loadQueue() {
    // The cast depends on TextReplyJobStore producing queues.
    return (Queue<TextReplyJob>) jobStore.read(jobFile);
  }

  @Override
  public void saveQueue(Queue<TextReplyJob> jobs) {
    jobStore.write(jobs, jobFile);
  }

  @Override
  public void onJobRemoved(TextReplyJob job) {

  }

  @Override
  public JobResult processJob(TextReplyJob job) {
    // A job with no user id, or one queued under a different account than the current session, is
    // treated as finished and removed without a request.
    boolean eligible =
        job.getRequestingUserId() != null
            && job.getRequestingUserId().equals(AuthSession.getInstance().getUserId());

    if (!eligible) {
      return JobResult.SUCCESS;
    }

    // FAILURE is the value left when the callback sees a network error or a status it does not
    // map.
    final AtomicReference<JobResult> result = new AtomicReference<JobResult>(JobResult.FAILURE);

    TextReplyRequest replyRequest = new TextReplyRequest(job.getMessageId(),
        job.getText(), job.getTextOffset());

    replyRequest.setCallback(new TextReplyCallback(this, result));

    // The request runs synchronously, so the callback has set the result by now.
    client.execute(replyRequest);

    JobResult jobResult = result.get();
    if(JobResult.SUCCESS.equals(jobResult)) {
      MessageManager messageManager = MessageManager.getInstance();
      if (messageManager != null) {
        // With no manager there is no local deletion, but the job still returns SUCCESS.
        messageManager.deleteMessage(job.getMessageId(), false);
      }
    }
    return jobResult;
  }

  @Override
  public int getMaxConsecutiveFailures() {
    // Limits read by the job runner: 8 consecutive failures, 8 * 8 = 64 failures for one job, and
    // a requeue interval of 3.
    return 8;
  }

  @Override
  public int getMaxJobFailures() {
    return 8 * 8;
  }

  @Override
  public int getRequeueInterval ()
  {
    return 3;
  }

  @Override
  public void scheduleNext() {
    Intent intent = new Intent(context, TextReplyService.class);
    context.startService(intent);
  }
}
