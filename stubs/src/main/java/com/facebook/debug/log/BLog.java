// Stand-in for the maker's logging library (not served by any registry): writes to android.util.Log.
package com.facebook.debug.log;

import android.util.Log;

public final class BLog {
  private static int minimumLevel = Log.VERBOSE;

  private BLog() {}

  public static void setMinimumLevel(int level) {
    minimumLevel = level;
  }

  public static boolean isLoggable(int level) {
    return level >= minimumLevel;
  }

  public static void debug(Object tag, String format, Object... args) {
    write(Log.DEBUG, tag, format(format, args), null);
  }

  public static void info(Object tag, String format, Object... args) {
    write(Log.INFO, tag, format(format, args), null);
  }

  public static void warn(Object tag, String message, Throwable t) {
    write(Log.WARN, tag, message, t);
  }

  public static void warn(Object tag, Throwable t, String format, Object... args) {
    write(Log.WARN, tag, format(format, args), t);
  }

  public static void error(Object tag, String message) {
    write(Log.ERROR, tag, message, null);
  }

  public static void error(Object tag, String message, Throwable t) {
    write(Log.ERROR, tag, message, t);
  }

  private static String format(String format, Object... args) {
    return args.length == 0 ? format : String.format(null, format, args);
  }

  private static void write(int level, Object tag, String message, Throwable t) {
    if (!isLoggable(level)) {
      return;
    }
    String name = tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
    Log.println(level, name, t == null ? message : message + '\n' + Log.getStackTraceString(t));
  }
}
