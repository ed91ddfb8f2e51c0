/*
 * Runs queued message deletions as a ReliableRequestService. It is built from a
 * DeleteMessageDelegate over the application context and a partial wake lock shared by every
 * instance in the process. start and DeleteMessageDelegate.scheduleNext both launch it with an
 * explicit intent.
 */
package com.dalnera.pepper.message;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.dalnera.common.app.AppContext;
import com.dalnera.common.reliable.ReliableRequestService;
import com.dalnera.pepper.message.model.DeletePepperMessage;

public class DeleteMessageService extends ReliableRequestService<DeletePepperMessage> {

  private static PowerManager.WakeLock wakeLock;

  public DeleteMessageService() {
    super("DeleteMessageService",
        new DeleteMessageDelegate(AppContext.get()),
        getWakeLock((PowerManager) AppContext.get().getSystemService(Context.POWER_SERVICE)));
  }

  /**
   * Starts this service.
   */
  public static void start(Context context) {
    Intent service = new Intent(context, DeleteMessageService.class);
    context.startService(service);
  }

  /**
   * Synchronized lazy creation, so at most one lock exists per process. Later calls ignore their
   * PowerManager argument.
   */
  public static synchronized PowerManager.WakeLock getWakeLock(PowerManager powerManager) {
    if (wakeLock == null) {
      wakeLock =
          powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DeleteMessageService");
    }
    return wakeLock;
  }

  @Override
  protected String getServiceName() {
    return "DeleteMessageService";
  }
}
