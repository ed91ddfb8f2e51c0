package com.dalnera.pepper.notification;

import com.dalnera.common.media.loader.ImageLoader;
import com.dalnera.common.media.prefetch.VideoPrefetcher;
import com.dalnera.pepper.message.MessageManager;

import java.util.Locale;

/**
 * Registers a notification as pending, starts its media, and marks it delivered. Whichever step
 * completes readiness last causes the notification to be shown.
 */
class NotificationTask implements Runnable {
  final CardNotifierService service;
  final PepperNotification notification;
  final int startId;

  NotificationTask(CardNotifierService service, PepperNotification notification, int startId) {
    this.service = service;
    this.notification = notification;
    this.startId = startId;
  }

  @Override
  public void run() {
    PendingNotification pn = new PendingNotification(notification);
    synchronized (service) {
      // Added before any flag is set, so a MessageFetchedEvent or load callback that arrives early
      // can still find it.
      service.pendingNotifications.add(pn);
      service.addedStartId = startId;
    }

    if (notification.url != null) {
      // Checked with a fixed locale, so ".MP4" also matches. Only .mp4 URLs wait on a load
      // callback; other URLs are prefetched and count as ready at once.
      if (notification.url.toLowerCase(Locale.US).endsWith(".mp4")) {
        ImageLoader.getInstance().load(notification.url, false, new VideoLoadCallback(this, pn));
      } else {
        VideoPrefetcher.getInstance().prefetch(notification.url);
        pn.markMediaReady();
        service.releaseNotification(pn);
      }
    } else {
      pn.markMediaReady();
    }

    MessageManager messageManager = MessageManager.getInstance();
    // Without a MessageManager, the data is marked ready here. Otherwise the message is fetched, and
    // the data becomes ready when CardEventListener matches the MessageFetchedEvent the fetch posts.
    if (messageManager != null) {
      messageManager.fetchMessage(notification.messageId);
    } else {
      pn.markDataReady();
    }

    // releaseNotification returns early until both flags are set, so calling it while media still
    // loads has no effect.
    service.releaseNotification(pn);
  }
}
