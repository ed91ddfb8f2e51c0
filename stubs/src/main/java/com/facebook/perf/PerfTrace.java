// Stand-in for the maker's start-up perf tracer (not served by any registry): a named trace that
// reports the milliseconds elapsed since it started.
package com.facebook.perf;

public class PerfTrace {
  private final String name;
  private final long startNanos;

  private PerfTrace(String name) {
    this.name = name;
    this.startNanos = System.nanoTime();
    PerfMarkStore.record(name + ":start", 0);
  }

  /** Starts a trace under the given name. */
  public static PerfTrace start(String name) {
    return new PerfTrace(name);
  }

  /** Milliseconds since the trace started; recorded as a mark. */
  public long stop() {
    long elapsed = (System.nanoTime() - startNanos) / 1000000L;
    PerfMarkStore.record(name + ":end", elapsed);
    return elapsed;
  }
}
