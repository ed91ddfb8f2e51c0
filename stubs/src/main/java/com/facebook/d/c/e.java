// Stand-in for the maker's start-up perf tracer (not served by any registry): one recorded mark.
package com.facebook.d.c;

public class e {
  public final String name;
  public final long elapsedMillis;

  e(String name, long elapsedMillis) {
    this.name = name;
    this.elapsedMillis = elapsedMillis;
  }

  @Override
  public String toString() {
    return name + "=" + elapsedMillis + "ms";
  }
}
