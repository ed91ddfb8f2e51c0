/*
 * Holds a header name that init reads once from app metadata by key. getHeaderName returns null
 * until init runs, and production builds never set it.
 */
package com.dalnera.pepper.api;

import android.content.Context;

import com.facebook.config.metadata.MetaDataReader;
import com.dalnera.common.build.BuildInfo;

public class SpecialHeader {
  private static String headerName;

  public static void init(Context context) {
    if (!BuildInfo.isProd()) {
      // pull in the key for the special header we use
      MetaDataReader metadata = new MetaDataReader(context);
      headerName = metadata.getValue("com.dalnera.bolt.special_header");
    }
  }

  public static String getHeaderName() {
    return headerName;
  }
}
