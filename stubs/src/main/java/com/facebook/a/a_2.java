// Stand-in for the maker's crash reporter (no crash service here): starting it only keeps the
// custom data that a report would carry.
package com.facebook.a;

import com.facebook.c.a.b;

public final class a_2 {
  private a_2() {}

  public static i a(b reporter, String reportUrl, boolean debug) {
    return new i(reportUrl, debug);
  }
}
