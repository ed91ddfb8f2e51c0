/*
 * Runs queued outgoing messages as a ReliableRequestService backed by an OutgoingMessageJobStore.
 * It uses a partial wake lock created once and shared by every instance in the process. start
 * launches it with an explicit intent.
 */
package com.dalnera.pepper.message;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.dalnera.common.app.AppContext;
import com.dalnera.common.reliable.ReliableRequestService;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;

/**
 * Service for sending outgoing messages to the server.
 */
public class OutgoingMessageService extends ReliableRequestService<OutgoingPepperMessage> {

  private static PowerManager.WakeLock wakeLock;

  /**
   * Builds the job store from the application context, so no caller context is kept.
   */
  public OutgoingMessageService() {
    this(new OutgoingMessageJobStore(AppContext.get()));
  }

  private OutgoingMessageService(OutgoingMessageJobStore delegate) {
    // The wake lock comes from AppContext's PowerManager, so both constructor arguments are
    // independent of any caller context.
    super("OutgoingMessageService",
        delegate,
        getWakeLock((PowerManager) AppContext.get().getSystemService(Context.POWER_SERVICE)));
  }

  /**
   * Starts this service.
   */
  public static void start(Context context) {
    Intent service = new Intent(context, OutgoingMessageService.class);
    context.startService(service);
  }

  /**
   * Synchronized lazy creation, so the first call makes the one lock and later calls return it
   * without using their PowerManager.
   */
  public static synchronized PowerManager.WakeLock getWakeLock(PowerManager powerManager) {
    if (wakeLock == null) {
      wakeLock =
          powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "OutgoingMessageService");
    }
    return wakeLock;
  }

  @Override
  protected String getServiceName() {
    return "OutgoingMessageService";
  }
}
