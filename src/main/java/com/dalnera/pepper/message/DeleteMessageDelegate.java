/*
 * Provides the job-runner hooks for queued message deletions. The queue lives in
 * delete_messages.json through the shared DeleteMessageFileStore. Each job becomes a
 * DeleteMessageRequest whose DeleteResultCallback writes its outcome into an AtomicReference, read
 * right after execute returns. Jobs not owned by the signed-in user count as done, and a
 * successful deletion also removes the message through MessageManager. scheduleNext restarts
 * DeleteMessageService.
 */
package com.dalnera.pepper.message;

import android.content.Context;
import android.content.Intent;

import com.dalnera.common.api.executor.RequestExecutor;
import com.dalnera.common.log.Logger;
import com.dalnera.common.reliable.JobResult;
import com.dalnera.common.reliable.JobStore;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.logs.LogStores;
import com.dalnera.pepper.message.api.DeleteMessageRequest;
import com.dalnera.pepper.message.model.DeletePepperMessage;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sends message deletions to the server using a file-backed queue.
 */
public class DeleteMessageDelegate implements JobStore<DeletePepperMessage> {

  private final Context context;
  private final File file;
  private final RequestExecutor client;
  private final DeleteMessageFileStore messageStore;
  private final Logger logger;

  DeleteMessageDelegate(Context context) {
    this.context = context;
    client = new RequestExecutor();
    // Comes from getInstance, so every delegate reads and writes through the same store object.
    messageStore = DeleteMessageFileStore.getInstance();
    file = new File(context.getFilesDir(), "delete_messages.json");
    logger = LogStores.getDeleteLog(context);
  }

  @Override
  public Logger getLogger() {
    return logger;
  }

  @Override
  public String getName() {
    return "delete_message";
  }

  @Override
  public Queue<DeletePepperMessage> loadQueue() {
    return (Queue<DeletePepperMessage>) messageStore.read(file);
  }

  @Override
  public void saveQueue(Queue<DeletePepperMessage> jobs) {
    messageStore.write(jobs, file);
  }

  @Override
  public void onJobRemoved(DeletePepperMessage job) {
    // Nothing to do
  }

  @Override
  public JobResult processJob(DeletePepperMessage deleteMessage) {
    // Read once per job. A null session id makes every job ineligible, because a non-null
    // requesting id never equals null.
    String currentAccountId = AuthSession.getInstance().getUserId();
    boolean eligible =
        deleteMessage.getRequestingUserId() != null && deleteMessage.getRequestingUserId().equals(currentAccountId);

    if (!eligible) {
      return JobResult.SUCCESS;
    }

    // FAILURE remains unless the callback changes the reference.
    final AtomicReference<JobResult> result = new AtomicReference<JobResult>(JobResult.FAILURE);

    DeleteMessageRequest messageRequest = new DeleteMessageRequest(deleteMessage.getMessageId());

    messageRequest.setCallback(new DeleteResultCallback(this, result));

    client.execute(messageRequest);

    JobResult jobResult = result.get();
    if(JobResult.SUCCESS.equals(jobResult)) {
      MessageManager messageManager = MessageManager.getInstance();
      if (messageManager != null) {
        // The local copy is cleared only after the server accepts the deletion.
        messageManager.deleteMessage(deleteMessage.getMessageId(), false);
      }
    }
    return jobResult;
  }

  @Override
  public int getMaxConsecutiveFailures() {
    // Allows 16 consecutive failures, twice the text reply limit, with the same 8 * 8 = 64 per job
    // and a requeue interval of 0 instead of 3.
    return 16;
  }

  @Override
  public int getMaxJobFailures() {
    return 8 * 8;
  }

  @Override
  public int getRequeueInterval ()
  {
    return 0;
  }

  @Override
  public void scheduleNext() {
    Intent intent = new Intent(context, DeleteMessageService.class);
    context.startService(intent);
  }
}
