// Stand-in for the maker's start-up perf tracer (not served by any registry): a named trace that
// reports the milliseconds elapsed since it started.
package com.facebook.d.c;

public class a_2 {
  private final String name;
  private final long startNanos;

  private a_2(String name) {
    this.name = name;
    this.startNanos = System.nanoTime();
    d.record(name + ":start", 0);
  }

  /** Starts a trace under the given name. */
  public static a_2 a(String name) {
    return new a_2(name);
  }

  /** Milliseconds since the trace started; recorded as a mark. */
  public long a() {
    long elapsed = (System.nanoTime() - startNanos) / 1000000L;
    d.record(name + ":end", elapsed);
    return elapsed;
  }
}
