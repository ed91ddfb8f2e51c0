// Stand-in for the maker's metadata helper (not served by any registry): reads the application's
// <meta-data> values from the manifest.
package com.facebook.config.metadata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataReader {
  private final Context context;

  public MetaDataReader(Context context) {
    this.context = context;
  }

  /** The meta-data value under the key as a string, or null when absent. */
  public String getValue(String key) {
    try {
      ApplicationInfo info = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Object value = info.metaData == null ? null : info.metaData.get(key);
      return value == null ? null : value.toString();
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }
}
