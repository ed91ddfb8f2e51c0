// Stand-in for the maker's crash-report start (no crash service here): holds the application
// context and builds the report address for an app id.
package com.facebook.crash;

import android.content.Context;
import android.net.Uri;

public class CrashReportConfig {
  public final Context context;

  public CrashReportConfig(Context context) {
    this.context = context;
  }

  /** The address that reports for the app id would go to; nothing is sent. */
  public static Uri reportUri(String appId) {
    return Uri.parse("https://crash-reports.invalid/").buildUpon().appendQueryParameter("app_id", appId).build();
  }
}
