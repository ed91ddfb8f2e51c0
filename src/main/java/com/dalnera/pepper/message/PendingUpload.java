package com.dalnera.pepper.message;

/**
 * Action that can be scheduled or canceled (after it's already been scheduled to run
 * in the future).
 */
public interface PendingUpload extends Runnable {
  
  /**
   * Called instead of running the action; implementations clean up what they hold,
   * such as temporary files.
   */
  public void cancel();
}
