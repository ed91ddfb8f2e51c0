/*
 * Holds back at most one upload task for five seconds before running it on a background executor.
 * schedule replaces the held task and runs the previous one at once. After the delay,
 * PendingFlushTask calls schedule(null) to flush the held task. takePending removes the held task
 * so the caller can pass it to cancelUpload, which runs the cancellation off the calling thread.
 * Every read and write of the held task happens inside synchronized methods.
 */
package com.dalnera.pepper.message;

import android.content.Context;
import android.os.Handler;

import com.dalnera.common.app.AppContext;
import com.dalnera.common.executor.IgExecutors;
import com.dalnera.pepper.users.model.PepperUser;

import java.io.File;

/**
 * Schedules upload jobs in a way that can be efficiently canceled and cleaned up.
 */
public class MessageUploadScheduler {
  static final Class<MessageUploadScheduler> TAG = MessageUploadScheduler.class;
  
  final Context context;
  
  private static MessageUploadScheduler instance;
  private final Handler handler;
  private final Runnable flushTask = new PendingFlushTask(this);
  private PendingUpload pending;
  
  public MessageUploadScheduler(Context context) {
    this.context = context.getApplicationContext();
    // new Handler() binds to the calling thread's Looper, so the scheduler must be created on a
    // thread that has one.
    this.handler = new Handler();
  }
  
  public void schedulePhoto(
      PepperUser user,
      byte[] bitmapBytes,
      String text,
      double textOffset,
      String previousMessageId) {
    schedule(new PhotoUploadTask(this, user, bitmapBytes, text, textOffset, previousMessageId));
  }

  public void scheduleVideo(
      File videoFile, 
      PepperUser user, 
      String text, 
      double textOffset, 
      boolean mirrored, 
      String previousMessageId) {
    schedule(new VideoUploadTask(this, videoFile, user, text, textOffset, mirrored, previousMessageId));
  }
  
  public synchronized PendingUpload takePending() {
    PendingUpload result = pending;
    pending = null;
    // Removing the callback stops the flush from firing on an empty slot after the task is taken.
    handler.removeCallbacks(flushTask);
    return result;
  }
  
  public void cancelUpload(PendingUpload upload) {
    IgExecutors.getExecutor().execute(new CancelUploadRunnable(this, upload));
  }
  
  public synchronized void schedule(PendingUpload task) {
    if (pending != null) {
      // The replaced task is not dropped but run now, so two schedule calls in a row send both.
      IgExecutors.getExecutor().execute(pending);
    }
    
    pending = task;
    // Restarts the delay for each new task. A task scheduled 3s after another runs 5s from its own
    // scheduling, while the older one runs immediately.
    handler.removeCallbacks(flushTask);
    // schedule(null) only flushes and posts no new delay.
    if (pending != null) {
      handler.postDelayed(flushTask, 5000L);
    }
  }
  
  public static synchronized MessageUploadScheduler getInstance() {
    if (instance == null) {
      // Built from AppContext's context, which the constructor narrows to the application context
      // in any case.
      instance = new MessageUploadScheduler(AppContext.get());
    }
    return instance;
  }

}
