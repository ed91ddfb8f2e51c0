package com.dalnera.pepper.notification;

/**
 * Flags are written and read from different threads, so every access is synchronized on this
 * object. Flags only ever change from false to true.
 */
class PendingNotification {
  final PepperNotification notification;
  private boolean dataReady;
  private boolean mediaReady;

  PendingNotification(PepperNotification notification) {
    this.notification = notification;
  }

  synchronized void markDataReady() {
    dataReady = true;
  }

  synchronized void markMediaReady() {
    mediaReady = true;
  }

  // Ready to be shown only when both the data and the media are available.
  synchronized boolean isReady() {
    return dataReady && mediaReady;
  }
}
