package com.dalnera.pepper.message.download;

import com.dalnera.common.lang.base.ObjectUtil;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;

/**
 * Represents an incoming message which may or may not have downloadable media associated.
 *
 * An item is moved to the store once it is marked ready and sits at the head of its thread's
 * queue. This object tracks readiness but doesn't enforce the ordering.
 */
class DownloadItem implements Comparable {

  final IncomingPepperMessage message;
  /**
   * Only ever set to true. MessageDownloadQueue reads and writes it under this item's monitor.
   */
  private boolean ready;

  /**
   * The queue compares items through compareTo, which casts its argument, so comparing with
   * anything but a DownloadItem throws ClassCastException.
   */
  DownloadItem(IncomingPepperMessage message) {
    this.message = message;
  }

  @Override
  public int compareTo(Object other) {
    return compareMessages((DownloadItem) other);
  }

  final void markReady() {
    ready = true;
  }

  final String getMediaUrl() {
    return message.getMedia();
  }

  final boolean isPhoto() {
    return message.getType() == PepperMessageType.PHOTO;
  }

  final boolean isVideo() {
    return message.getType() == PepperMessageType.VIDEO;
  }

  final String getThreadId() {
    return message.getSender().getId();
  }

  final boolean isReady() {
    return ready;
  }

  /**
   * Equality follows the wrapped message, matching the duplicate check in MessageDownloadQueue.
   * Ordering comes separately from compareMessages.
   */
  @Override
  public int hashCode() {
    return message.hashCode();
  }

  @Override
  public boolean equals(Object o) {
    return (o instanceof DownloadItem) && ObjectUtil.equal(message, ((DownloadItem) o).message);
  }

  public int compareMessages(DownloadItem other) {
    return this.message.compareMessages(other.message);
  }
}
