// Stand-in for the maker's start-up perf tracer (not served by any registry): keeps the recorded
// marks of the traces in memory.
package com.facebook.d.c;

import java.util.ArrayList;
import java.util.List;

public final class d {
  private static final List<e> events = new ArrayList<e>();
  private static long minimumMillis;

  private d() {}

  /** Marks shorter than this many milliseconds are not kept. */
  public static synchronized void a(long minimumMillis) {
    d.minimumMillis = minimumMillis;
  }

  /** The marks recorded so far. */
  public static synchronized List<e> a() {
    return new ArrayList<e>(events);
  }

  /** Ends the trace with the given name: its marks are dropped. */
  public static synchronized void a(int level, String name) {
    for (int i = events.size() - 1; i >= 0; i--) {
      if (events.get(i).name.startsWith(name + ":")) {
        events.remove(i);
      }
    }
  }

  static synchronized void record(String name, long elapsedMillis) {
    if (elapsedMillis == 0 || elapsedMillis >= minimumMillis) {
      events.add(new e(name, elapsedMillis));
    }
  }
}
