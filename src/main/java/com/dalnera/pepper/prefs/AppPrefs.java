/*
 * Singleton over the app's default SharedPreferences. It stores session data (user token,
 * serialized user, favorites), settings and one-time flags under fixed keys. Each setter writes
 * with commit, which finishes writing before it returns. clearAll erases every key except the two
 * seen-NUX flags. setLastMediaFilePath deletes the previously stored file before it records the
 * new path.
 */
package com.dalnera.pepper.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalnera.common.app.AppContext;

import java.io.File;
import java.util.Date;

public class AppPrefs {
  /**
   * Built eagerly on first use of the class, so AppContext.get must already return a context by
   * then.
   */
  private static final AppPrefs instance = new AppPrefs();

  private final SharedPreferences prefs;

  public static AppPrefs getInstance() {
    return instance;
  }

  private AppPrefs() {
    prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.get());
  }

  public void clearAll() {
    // Read before the clear so both flags survive it; each is written back, as false if it was
    // never set.
    boolean seenCameraNux = hasSeenCameraNux();
    boolean seenTapHoldNux = hasSeenTapHoldNux();

    prefs.edit().clear().commit();

    setSeenCameraNux(seenCameraNux);
    setSeenTapHoldNux(seenTapHoldNux);
  }

  public void setUserToken(String token) {
    prefs.edit().putString("current_user_token", token).commit();
  }

  public String getUserToken() {
    return prefs.getString("current_user_token", null);
  }

  public void setSerializedUser(String serializedUser) {
    prefs.edit().putString("serialized_current_user", serializedUser).commit();
  }

  public String getSerializedUser() {
    return prefs.getString("serialized_current_user", null);
  }

  public void setFavorites(String serializedFavorites) {
    prefs.edit().putString("favorites", serializedFavorites).commit();
  }

  public String getFavorites() {
    return prefs.getString("favorites", null);
  }

  public void setPushRegDate(long timeMillis) {
    prefs.edit().putLong("push_reg_date", timeMillis).commit();
  }

  public boolean isPushRegExpired() {
    // Expired when no date was stored, or the stored date is more than 86,400,000 ms (24 h) from
    // now in either direction. For example, a date stored 25 hours ago is expired, and so is one
    // 25 hours ahead after the clock was set back.
    return !prefs.contains("push_reg_date") ||
        Math.abs(prefs.getLong("push_reg_date", 0) - new Date().getTime()) > 24 * 60 * 60 * 1000;
  }

  public void setSmsCode(String smsCode) {
    prefs.edit().putString("sms_confirmation_code", smsCode).commit();
  }

  public String getSmsCode() {
    return prefs.getString("sms_confirmation_code", null);
  }

  public int getLastCameraId(int fallback) {
    return prefs.getInt("last_camera_id", fallback);
  }

  public void setLastCameraId(int cameraId) {
    prefs.edit().putInt("last_camera_id", cameraId).commit();
  }

  public boolean isAppSoundsEnabled() {
    return prefs.getBoolean("app_sounds", true);
  }

  public void setAppSounds(boolean appSounds) {
    prefs.edit().putBoolean("app_sounds", appSounds).commit();
  }

  public boolean isTwoTapExperiment() {
    return prefs.getBoolean("two_tap_experiment", false);
  }

  public void setTwoTapExperiment(boolean twoTap) {
    prefs.edit().putBoolean("two_tap_experiment", twoTap).commit();
  }

  public boolean hasSeenCameraNux() {
    return prefs.getBoolean("seen_camera_nux", false);
  }

  public void setSeenCameraNux(boolean seenCameraNux) {
    prefs.edit().putBoolean("seen_camera_nux", seenCameraNux).commit();
  }

  public boolean hasSeenTapHoldNux() {
    return prefs.getBoolean("seen_tap_hold_nux", false);
  }

  public void setSeenTapHoldNux(boolean seenTapHoldNux) {
    prefs.edit().putBoolean("seen_tap_hold_nux", seenTapHoldNux).commit();
  }

  public void setLastSentContactsHash(String contactsHash) {
    prefs.edit().putString("last_sent_contacts_hash", contactsHash).commit();
  }

  public String getLastSentContactsHash() {
    // Returns an empty string, not null, when no hash was stored.
    return prefs.getString("last_sent_contacts_hash", "");
  }

  public String getLastMediaFilePath() {
    return prefs.getString("last_media_file_path", null);
  }

  public void setLastMediaFilePath(String filePath) {
    // Storing the same path again deletes the file it names. A null path removes the key, so the
    // next call deletes nothing.
    String lastFilePath = getLastMediaFilePath();
    if (lastFilePath != null) {
      File lastFile = new File(lastFilePath);
      if (lastFile.exists()) {
        lastFile.delete();
      }
    }
    prefs.edit().putString("last_media_file_path", filePath).commit();
  }
}
