// Stand-in for the maker's crash reporter (no crash service here): the custom data of reports.
package com.facebook.crash;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReportData {
  public final String reportUrl;
  public final boolean debug;
  public final Map<String, String> data = new LinkedHashMap<String, String>();

  CrashReportData(String reportUrl, boolean debug) {
    this.reportUrl = reportUrl;
    this.debug = debug;
  }

  public void putCustomData(String key, String value) {
    data.put(key, value);
  }
}
