/*
 * Wraps one SharedPreferences key holding a string, read with a fixed default and written with a
 * synchronous commit.
 */
package com.dalnera.common.prefs;

import android.content.SharedPreferences;

public class StringPreference {

  private final SharedPreferences preferences;
  private final String key;
  private final String defaultValue;

  public StringPreference(SharedPreferences preferences, String key, String defaultValue) {
    this.preferences = preferences;
    this.key = key;
    this.defaultValue = defaultValue;
  }

  public String getValue() {
    return preferences.getString(key, defaultValue);
  }

  /**
   * Null is passed straight to putString; there is no separate remove call here.
   */
  public void setValue(String value) {
    preferences.edit().putString(key, value).commit();
  }
}
