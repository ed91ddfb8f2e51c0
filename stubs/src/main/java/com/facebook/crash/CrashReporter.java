// Stand-in for the maker's crash reporter (no crash service here): starting it only keeps the
// custom data that a report would carry.
package com.facebook.crash;

public final class CrashReporter {
  private CrashReporter() {}

  public static CrashReportData start(CrashReportConfig config, String reportUrl, boolean debug) {
    return new CrashReportData(reportUrl, debug);
  }
}
