package com.dalnera.pepper.message.download;

import com.dalnera.common.media.loader.ImageLoadCallback;
import com.dalnera.common.media.loader.ImageLoader;

/**
 * One instance per video item. The same instance is passed again on each retry.
 */
class DownloadCallback implements ImageLoadCallback {

  private final DownloadItem item;
  final MessageDownloadQueue queue;
  /** Loads tried so far; as for photos, three tries are made while the network is available. */
  private int tries = 1;

  DownloadCallback(MessageDownloadQueue queue, DownloadItem item) {
    this.queue = queue;
    this.item = item;
  }

  @Override
  public void onStart() {
    // Ignore the start call.
  }

  @Override
  public void onSuccess() {
    // Media downloaded; mark the item ready and flush its thread.
    queue.handleDownloadResult(item, true);
  }

  @Override
  public void onFailure() {
    // Download failed. Retry if possible.
    if (queue.isNetworkAvailable() && tries++ < 3) {
      ImageLoader.getInstance().load(item.getMediaUrl(), false, this);
    } else {
      // Once the network is gone, or after the third try, the item is discarded.
      queue.handleDownloadResult(item, false);
    }
  }
}
