/*
 * Lazily creates and caches three file loggers, each kept in its own private app directory:
 * msgsend_log, msgdelete_log and textreply_log. The getters are synchronized, so concurrent first
 * calls build only one logger each. The context is used only on that first call; later calls
 * return the cached logger.
 */
package com.dalnera.pepper.logs;

import android.content.Context;

import com.dalnera.common.log.FileLogger;
import com.dalnera.common.log.Logger;

public class LogStores {
  private static Logger sendLog = null;
  private static Logger deleteLog = null;
  private static Logger replyLog = null;

  public static synchronized Logger getSendLog(Context context) {
    if (sendLog == null) {
      final int size = 64 * 1024;
      sendLog = new FileLogger(context.getDir("msgsend_log", Context.MODE_PRIVATE), 2, size);
    }
    return sendLog;
  }

  public static synchronized Logger getDeleteLog(Context context) {
    if (deleteLog == null) {
      final int size = 96 * 1024;
      deleteLog = new FileLogger(context.getDir("msgdelete_log", Context.MODE_PRIVATE), 4, size);
    }
    return deleteLog;
  }

  public static synchronized Logger getReplyLog(Context context) {
    if (replyLog == null) {
      final int size = 64 * 1024;
      replyLog = new FileLogger(context.getDir("textreply_log", Context.MODE_PRIVATE), 2, size);
    }
    return replyLog;
  }
}
