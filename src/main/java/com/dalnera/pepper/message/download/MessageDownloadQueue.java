package com.dalnera.pepper.message.download;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.dalnera.common.media.bitmap.BitmapFetcher;
import com.dalnera.common.media.loader.ImageLoader;
import com.dalnera.common.network.state.NetworkOverride;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.sync.SyncCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Ordered queue of incoming messages to be saved to the sync store.
 *
 * The queue handles ensuring media is downloaded and flushing the queue in order.
 */
public class MessageDownloadQueue {

  private final ConnectivityManager connectivityManager;
  private final SyncCache<IncomingPepperMessage, ?, ?> store;
  /**
   * Keyed by sender id. Each set is ordered by DownloadItem.compareTo, and a thread's entry is
   * removed once its set empties.
   */
  private Map<String, SortedSet<DownloadItem>> queuesByThread;
  /**
   * Messages enqueued but not yet flushed or discarded. Enqueuing the same message again while it
   * is still here is ignored.
   */
  private Set<IncomingPepperMessage> messages;

  public MessageDownloadQueue(
    ConnectivityManager connectivityManager,
    SyncCache<IncomingPepperMessage, ?, ?> store) {
    this.connectivityManager = connectivityManager;
    messages= new HashSet<IncomingPepperMessage>();
    queuesByThread = new HashMap<String, SortedSet<DownloadItem>>();
    this.store = store;
  }

  public synchronized void enqueue(List<IncomingPepperMessage> messages) {
    List<DownloadItem> newItems = new ArrayList<DownloadItem>();
    for (IncomingPepperMessage message : messages) {
      if (!this.messages.contains(message)) {
        this.messages.add(message);
        DownloadItem item = new DownloadItem(message);
        // Insert into the proper queue for this thread.
        String threadId = message.getSender().getId();
        SortedSet<DownloadItem> sortSet = queuesByThread.get(threadId);
        if (sortSet == null) {
          sortSet = new TreeSet<DownloadItem>();
          queuesByThread.put(threadId, sortSet);
        }
        // TreeSet uses compareTo, so an item whose message compares as 0 to one already queued is
        // not added to the set.
        sortSet.add(item);
        newItems.add(item);
      }
    }

    // Kick off any downloads
    for (DownloadItem item : newItems) {
      // Downloads start only after the whole batch is in its queues. A flush triggered by one item
      // therefore sees every earlier message of the batch still waiting.
      if (item.isPhoto()) {
        Bitmap bitmap = null;
        // Try up to three times while the network is available.
        for (int i = 0; i < 3; i++) {
          if (bitmap != null || !isNetworkAvailable()) {
            break;
          }
          bitmap = BitmapFetcher.getInstance().fetchBitmap(item.getMediaUrl());
        }
        handleDownloadResult(item, bitmap != null);
      } else if (item.isVideo()) {
        boolean isPrefetch = false;
        // Until DownloadCallback reports back, this item stays not ready and holds back later
        // messages in its thread.
        ImageLoader.getInstance().load(item.getMediaUrl(), isPrefetch, new DownloadCallback(this, item));
      } else {
        // no media to download, mark as ready
        synchronized (item) {
          item.markReady();
        }
        flushConversation(item.getThreadId());
      }
    }
  }

  /**
   * The offline override wins; otherwise any active network counts as available.
   */
  final boolean isNetworkAvailable() {
    return !NetworkOverride.getInstance().isOffline() && connectivityManager.getActiveNetworkInfo() != null;
  }

  /**
   * A failed download drops the message instead of storing it.
   * Synchronized, so no flush on another thread (enqueue's) takes the item once it is ready and
   * drops its emptied queue before this flush runs.
   */
  final synchronized void handleDownloadResult(DownloadItem item, boolean success) {
    if (success) {
      synchronized (item) {
        item.markReady();
      }
      flushConversation(item.getThreadId());
    } else {
      discard(item);
    }
  }

  /**
   * Moves any ready messages at the head of the queue for this thread to the store.
   * Will remove only messages which are marked as "ready."
   */
  private synchronized void flushConversation(String threadId) {
    SortedSet<DownloadItem> sortSet = queuesByThread.get(threadId);
    Iterator<DownloadItem> itr = sortSet.iterator();
    while (itr.hasNext()) {
      DownloadItem item = itr.next();
      synchronized (item) {
        if (!item.isReady()) {
          break;
        }
      }
      store.add(item.message);
      messages.remove(item.message);
      itr.remove();
    }
    if (sortSet.isEmpty()) {
      queuesByThread.remove(threadId);
    }
  }

  /**
   * The item is removed wherever it sits, and the thread's queue must exist. Ready items it held
   * back are flushed.
   */
  private synchronized void discard(DownloadItem item) {
    String threadId = item.getThreadId();
    SortedSet<DownloadItem> sortSet = queuesByThread.get(threadId);
    sortSet.remove(item);
    messages.remove(item.message);

    if (sortSet.isEmpty()) {
      queuesByThread.remove(threadId);
    } else {
      flushConversation(threadId);
    }
  }
}
