/*
 * Runs queued text replies as a ReliableRequestService. It is built from a TextReplySender over
 * the application context and a partial wake lock shared by every instance in the process. start
 * launches it with an explicit intent.
 */
package com.dalnera.pepper.inboxpager.textreply.service;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.dalnera.common.app.AppContext;
import com.dalnera.common.reliable.ReliableRequestService;
import com.dalnera.pepper.inboxpager.textreply.model.TextReplyJob;

public class TextReplyService extends ReliableRequestService<TextReplyJob> {

  private static PowerManager.WakeLock wakeLock;

  public TextReplyService() {
    super("TextReplyService",
        new TextReplySender(AppContext.get()),
        getWakeLock((PowerManager) AppContext.get().getSystemService(Context.POWER_SERVICE)));
  }

  public static void start(Context context) {
    Intent service = new Intent(context, TextReplyService.class);
    context.startService(service);
  }

  /**
   * Synchronized so concurrent callers get the same lock. The PowerManager argument is used only
   * on the first call.
   */
  public static synchronized PowerManager.WakeLock getWakeLock(PowerManager powerManager) {
    if (wakeLock == null) {
      wakeLock =
          powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TextReplyService");
    }
    return wakeLock;
  }

  @Override
  protected String getServiceName() {
    return "TextReplyService";
  }
}
