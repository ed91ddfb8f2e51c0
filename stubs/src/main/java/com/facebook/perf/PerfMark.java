// Stand-in for the maker's start-up perf tracer (not served by any registry): one recorded mark.
package com.facebook.perf;

public class PerfMark {
  public final String name;
  public final long elapsedMillis;

  PerfMark(String name, long elapsedMillis) {
    this.name = name;
    this.elapsedMillis = elapsedMillis;
  }

  @Override
  public String toString() {
    return name + "=" + elapsedMillis + "ms";
  }
}
