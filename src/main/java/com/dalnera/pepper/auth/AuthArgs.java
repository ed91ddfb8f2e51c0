/*
 * Reads and writes auth arguments in a Bundle under fixed string keys shared with AuthArgsBuilder.
 * The getters read the same keys the builder writes, and each build method puts together one
 * argument set from the builder's chained calls.
 */
package com.dalnera.pepper.auth;

import android.os.Bundle;

public class AuthArgs {

  /**
   * Each getter returns null when its key is absent, e.g. getFullName on a bundle from
   * buildBasicArgs.
   */
  public static String getCountryCode(Bundle bundle) {
    return bundle.getString("AuthArgs.ARG_COUNTRY_CODE");
  }

  public static String getNationalNumber(Bundle bundle) {
    return bundle.getString("AuthArgs.ARG_NATIONAL_NUMBER");
  }

  public static String getActivationCode(Bundle bundle) {
    return bundle.getString("AuthArgs.ARG_ACTIVATION_CODE");
  }

  public static String getFullName(Bundle bundle) {
    return bundle.getString("AuthArgs.ARG_FULL_NAME");
  }

  public static String getShortName(Bundle bundle) {
    return bundle.getString("AuthArgs.ARG_SHORT_NAME");
  }

  public static String getDeviceId(Bundle bundle) {
    return bundle.getString("AuthArgs.ARG_DEVICE_ID");
  }

  /**
   * Writes only the country code, national number and device ID.
   */
  public static Bundle buildBasicArgs(String countryCode, String nationalNumber, String deviceId) {
    return new AuthArgsBuilder()
        .withCountryCode(countryCode)
        .withNationalNumber(nationalNumber)
        .withDeviceId(deviceId)
        .build();
  }

  /**
   * Adds the activation code to the basic three values.
   */
  public static Bundle buildActivationArgs(String countryCode, String nationalNumber,
                                           String activationCode, String deviceId) {
    return new AuthArgsBuilder()
        .withCountryCode(countryCode)
        .withNationalNumber(nationalNumber)
        .withActivationCode(activationCode)
        .withDeviceId(deviceId)
        .build();
  }

  /**
   * Sets all six keys.
   */
  public static Bundle buildFullArgs(String countryCode, String nationalNumber,
                                     String activationCode, String fullName, String shortName,
                                     String deviceId) {
    return new AuthArgsBuilder()
        .withCountryCode(countryCode)
        .withNationalNumber(nationalNumber)
        .withActivationCode(activationCode)
        .withFullName(fullName)
        .withShortName(shortName)
        .withDeviceId(deviceId)
        .build();
  }

  /**
   * Writes the same four keys as buildActivationArgs, so the two bundles can't be told apart by
   * their contents.
   */
  public static Bundle buildRegistrationArgs(String countryCode, String nationalNumber,
                                             String activationCode, String deviceId) {
    return new AuthArgsBuilder()
        .withCountryCode(countryCode)
        .withNationalNumber(nationalNumber)
        .withActivationCode(activationCode)
        .withDeviceId(deviceId)
        .build();
  }
}
