/*
 * Runnable that MessageUploadScheduler posts with a delay. When it runs, it flushes the held
 * upload by calling schedule(null).
 */
package com.dalnera.pepper.message;

class PendingFlushTask implements Runnable {
  
  final MessageUploadScheduler scheduler;
  PendingFlushTask(MessageUploadScheduler scheduler) {
    this.scheduler = scheduler;
  }
  
  @Override
  public void run() {
    scheduler.schedule(null);
  }
}
