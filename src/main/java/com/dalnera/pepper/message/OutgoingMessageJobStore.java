/*
 * Supplies the job-queue framework with what it needs to send outgoing messages: the queue is
 * loaded from and saved to outgoing_messages.json in the app files directory through
 * OutgoingMessageFileStore, each job becomes a SendMessageRequest whose OutgoingMessageCallback
 * records the result, and scheduleNext starts OutgoingMessageService again. When a job is removed
 * its media file is deleted.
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
import com.dalnera.pepper.message.model.OutgoingPepperMessage;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

class OutgoingMessageJobStore
    implements JobStore<OutgoingPepperMessage>
{

    OutgoingMessageJobStore(Context appContext)
    {
        context = appContext;
        requestExecutor = new RequestExecutor();
        fileStore = OutgoingMessageFileStore.getInstance();
        file = new File(appContext.getFilesDir(), "outgoing_messages.json");
        logger = LogStores.getSendLog(appContext);
    }

    @Override
    public Logger getLogger()
    {
        return logger;
    }

    @Override
    public String getName()
    {
        return "outgoing_message";
    }

    @Override
    public Queue<OutgoingPepperMessage> loadQueue()
    {
        // The cast holds because OutgoingMessageFileStore creates and reads ArrayDeques.
        return (Queue)fileStore.read(file);
    }

    @Override
    public void saveQueue(Queue<OutgoingPepperMessage> queue)
    {
        fileStore.write(queue, file);
    }

    @Override
    public void onJobRemoved(OutgoingPepperMessage message)
    {
        (new File(message.getMediaPath())).delete();
    }

    @Override
    public JobResult processJob(OutgoingPepperMessage message)
    {
        String userId;
        AtomicReference result;
        OutgoingMessageCallback callback;
        userId = AuthSession.getInstance().getUserId();
        // Messages queued by a different account than the signed-in one are dropped.
        if (message.getAuthSenderUserId() == null || !message.getAuthSenderUserId().equals(userId))
        {
            // No request is made for such a message; SUCCESS is returned at once.
            return JobResult.SUCCESS;
        }
        // FAILURE is the default that stands unless the callback overwrites it.
        result = new AtomicReference(JobResult.FAILURE);
        callback = new OutgoingMessageCallback(this, result);
        SendMessageRequest request = new SendMessageRequest(message);
        request.setCallback(callback);
        requestExecutor.execute(request);
        // Read right after execute returns, so the job's result is whatever the callback had set
        // by then, otherwise FAILURE.
        return (JobResult)result.get();
    }

    @Override
    public int getMaxConsecutiveFailures()
    {
        // These limits, 16 here, 64 and 4 below, are read and applied by the JobStore framework,
        // not in this class.
        return 16;
    }

    @Override
    public int getMaxJobFailures()
    {
        return 64;
    }

    @Override
    public int getRequeueInterval()
    {
        return 4;
    }

    @Override
    public void scheduleNext()
    {
        // Unlike OutgoingMessageSender, the intent carries no job extra, so the service is started
        // without being given a message.
        Intent intent = new Intent(context, OutgoingMessageService.class);
        context.startService(intent);
    }

    private final Context context;
    private final File file;
    private final OutgoingMessageFileStore fileStore;
    private final RequestExecutor requestExecutor;
    private final Logger logger;
}
