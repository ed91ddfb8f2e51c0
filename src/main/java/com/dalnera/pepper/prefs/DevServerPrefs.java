/*
 * Holds an optional developer server URL in the private devprefs preferences and normalizes it
 * when saved. getInstance lazily builds one shared copy from AppContext; the public constructor
 * makes separate ones.
 */
package com.dalnera.pepper.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnera.common.app.AppContext;
import com.dalnera.common.util.StringUtils;

public class DevServerPrefs {
  private static DevServerPrefs instance;
  private final SharedPreferences prefs;

  public static DevServerPrefs getInstance() {
    if (instance == null) {
      instance = new DevServerPrefs(AppContext.get());
    }
    return instance;
  }

  public DevServerPrefs(Context context) {
    this.prefs = context.getSharedPreferences("devprefs", Context.MODE_PRIVATE);
  }

  public void setServerUrl(String serverUrl) {
    serverUrl = StringUtils.isEmpty(serverUrl) ? null : serverUrl;
    if (serverUrl != null && !serverUrl.startsWith("http")) {
      serverUrl = "http://" + serverUrl;
    }
    if (serverUrl != null && !serverUrl.endsWith("/")) {
      serverUrl = serverUrl + "/";
    }
    prefs.edit().putString("dev_server", serverUrl).commit();
  }

  public boolean hasServerUrl() {
    return prefs.getString("dev_server", null) != null;
  }

  public String getServerUrl() {
    return prefs.getString("dev_server", null);
  }
}
