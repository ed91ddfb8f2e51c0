/*
 * Runnable that calls cancel on the PendingUpload it was given, on whatever thread runs it, so the
 * cancel can be queued behind other work on that thread.
 */
package com.dalnera.pepper.message;

/**
 * Runs the task's cancel on the executor thread. Its run method is never called from here.
 */
class CancelUploadRunnable implements Runnable {
  
  final MessageUploadScheduler scheduler;
  final PendingUpload task;
  
  CancelUploadRunnable(MessageUploadScheduler scheduler, PendingUpload task) {
    this.scheduler = scheduler;
    this.task = task;
  }

  @Override
  public void run() {
    task.cancel();
  }

}
