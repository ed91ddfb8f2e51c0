// Stand-in for the maker's crash reporter (no crash service here): the custom data of reports.
package com.facebook.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class i {
  public final String reportUrl;
  public final boolean debug;
  public final Map<String, String> data = new LinkedHashMap<String, String>();

  i(String reportUrl, boolean debug) {
    this.reportUrl = reportUrl;
    this.debug = debug;
  }

  public void a(String key, String value) {
    data.put(key, value);
  }
}
