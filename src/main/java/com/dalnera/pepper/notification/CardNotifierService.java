/*
 * Receives one PepperNotification per start, hands it to a serial executor as a NotificationTask,
 * and shows it once both its data and its media are ready. Pending notifications live in a set
 * guarded by the service's own monitor. NotificationTask, CardEventListener and
 * releaseNotification all lock on the service before touching the set. PepperNotificationManager
 * acquires the static partial wake lock before each start, and one release happens per
 * notification shown. When the set empties, the service stops itself with the latest start id, so
 * a start that arrived later keeps it running.
 */
package com.dalnera.pepper.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.facebook.debug.log.BLog;
import com.dalnera.common.events.EventBus;
import com.dalnera.common.events.EventListener;
import com.dalnera.common.notification.NotificationCategories;
import com.dalnera.common.executor.SerialExecutor;
import com.dalnera.common.executor.SerialExecutorBuilder;
import com.dalnera.pepper.notification.payload.PushNotificationEvent;
import com.dalnera.pepper.notification.payload.MessageFetchedEvent;

import java.util.HashSet;
import java.util.Set;

public class CardNotifierService extends Service {
  /**
   * Static so it is shared by every service instance and by callers that have no service. Created
   * lazily, so every acquire and release reaches the same lock object. Wake locks count references
   * by default, so each acquire needs its own release.
   */
  static PowerManager.WakeLock wakeLock;

  public static void acquireWakeLock(Context context) {
    getWakeLock(context).acquire();
  }

  /**
   * Synchronized, so two threads asking at the same moment cannot each create a separate lock.
   */
  private static synchronized PowerManager.WakeLock getWakeLock(Context context) {
    if (wakeLock == null) {
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CardNotifierService");
    }
    return wakeLock;
  }

  private SerialExecutor executor;
  Set<PendingNotification> pendingNotifications;
  /** The start id of the latest notification added to the set, guarded like the set. */
  int addedStartId;
  private NotificationCategories notificationCategories;
  private EventListener<MessageFetchedEvent> eventListener;

  @Override
  public void onCreate() {
    super.onCreate();

    notificationCategories = PepperServices.getNotificationCategories();
    executor = SerialExecutorBuilder.create().setName("CardNotifierService").build();
    pendingNotifications = new HashSet<PendingNotification>();

    eventListener = new CardEventListener(this);
    EventBus.getInstance().register(MessageFetchedEvent.class, eventListener);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * startId goes into the task, which records it as addedStartId for a later stopSelf(stopId).
   * START_NOT_STICKY means the system does not restart a killed service without a new start.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    PepperNotification notification =
        (PepperNotification) intent.getParcelableExtra("notification");

    executor.execute(new NotificationTask(this, notification, startId));
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering keeps the event bus from delivering further events to this destroyed instance
    // through its listener.
    EventBus.getInstance().unregister(MessageFetchedEvent.class, eventListener);
  }

  // Shows the notification once both its data and its media are ready, and stops the service when
  // nothing is pending any more, unless a later start came in.
  void releaseNotification(PendingNotification pn) {
    // The two flags are set from different threads: the task, the media callback and the event
    // listener. Each of them calls this method again after setting its flag, so returning early
    // here loses nothing.
    if (!pn.isReady()) {
      return;
    }

    boolean shouldRelease;
    boolean shouldStop;
    int stopId;
    synchronized (this) {
      // remove returns true only for the first caller that gets here with this pn. If two
      // callbacks race, the notification is shown once and the wake lock is released once.
      shouldRelease = pendingNotifications.remove(pn);
      shouldStop = pendingNotifications.isEmpty();
      // Read under the same lock as the set. For example, if starts 1 and 2 are queued and the set
      // empties while addedStartId is still 1, stopSelf(1) does not stop the service, because
      // start 2 is newer.
      stopId = addedStartId;
    }

    if (shouldRelease) {
      showNotification(pn.notification);
      getWakeLock(this).release();
    }

    if (shouldStop) {
      stopSelf(stopId);
    }
  }

  private void showNotification(PepperNotification notification) {
    PushNotificationEvent pushEvent = new PushNotificationEvent(notification.category);
    // When post reports that an in-app listener received the event, no system notification is
    // posted.
    if (EventBus.getInstance().post(pushEvent)) {
      BLog.info("CardNotifierService", "broadcast sent and received");
    } else {
      String collapseKey = getCollapseKey(notification);
      notificationCategories.postNotification(notification.category, collapseKey, notification);
    }
  }

  /**
   * All messages share one collapse key, while contact-joined notifications collapse per contact.
   * Any other category throws. handleIntent only starts the service for these two categories.
   */
  private static String getCollapseKey(PepperNotification notification) {
    String collapseKey;
    if ("message".equals(notification.category)) {
      collapseKey = "pepper-message";
    } else if ("contact-joined".equals(notification.category)) {
      collapseKey = notification.getContactKey();
    } else {
      throw new UnsupportedOperationException("Unrecognized collapse key");
    }
    return collapseKey;
  }
}
