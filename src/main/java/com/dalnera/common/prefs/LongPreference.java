/*
 * Wraps one SharedPreferences key holding a long, reading it with a fixed default and writing or
 * removing it through synchronous commit calls.
 */
package com.dalnera.common.prefs;

import android.content.SharedPreferences;

public class LongPreference {

  private final SharedPreferences preferences;
  private final String key;
  private final long defaultValue;

  public LongPreference(SharedPreferences preferences, String key, long defaultValue) {
    this.preferences = preferences;
    this.key = key;
    this.defaultValue = defaultValue;
  }

  public Long getValue() {
    return preferences.getLong(key, defaultValue);
  }

  public void setValue(Long value) {
    // A null value removes the key, so the next getValue returns the default again.
    if (value == null) {
      remove();
    } else {
      preferences.edit().putLong(key, value).commit();
    }
  }

  public void remove() {
    preferences.edit().remove(key).commit();
  }
}
