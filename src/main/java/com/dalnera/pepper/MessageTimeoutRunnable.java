/*
 * Expires old messages, then reposts itself on the activity's handler so it runs again every five
 * minutes.
 */
package com.dalnera.pepper;

import com.dalnera.pepper.message.MessageManager;

class MessageTimeoutRunnable implements Runnable {
  /**
   * How frequently to check for message expiration.
   */
  private final static long MESSAGE_TIMEOUT_MILLIS = 5L * 60L * 1000L;

  final PepperActivity owner;

  MessageTimeoutRunnable(PepperActivity pepperActivity) {
    owner = pepperActivity;
  }

  @Override
  public void run() {
    MessageManager queue = MessageManager.getInstance();
    // Without a MessageManager instance the task stops rescheduling itself.
    if (queue != null) {
      queue.expireOldMessages();
      this.owner.handler.postDelayed(this, MESSAGE_TIMEOUT_MILLIS);
    }
  }
}
