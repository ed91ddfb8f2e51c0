// Stand-in for the maker's start-up perf tracer (not served by any registry): keeps the recorded
// marks of the traces in memory.
package com.facebook.perf;

import java.util.ArrayList;
import java.util.List;

public final class PerfMarkStore {
  private static final List<PerfMark> events = new ArrayList<PerfMark>();
  private static long minimumMillis;

  private PerfMarkStore() {}

  /** Marks shorter than this many milliseconds are not kept. */
  public static synchronized void setMinimumMillis(long minimumMillis) {
    PerfMarkStore.minimumMillis = minimumMillis;
  }

  /** The marks recorded so far. */
  public static synchronized List<PerfMark> getMarks() {
    return new ArrayList<PerfMark>(events);
  }

  /** Ends the trace with the given name: its marks are dropped. */
  public static synchronized void endTrace(int level, String name) {
    for (int i = events.size() - 1; i >= 0; i--) {
      if (events.get(i).name.startsWith(name + ":")) {
        events.remove(i);
      }
    }
  }

  static synchronized void record(String name, long elapsedMillis) {
    if (elapsedMillis == 0 || elapsedMillis >= minimumMillis) {
      events.add(new PerfMark(name, elapsedMillis));
    }
  }
}
