/*
 * Fluent builder that fills one Bundle under the keys AuthArgs reads back; each with call stores
 * one string, and a null argument is stored as null.
 */
package com.dalnera.pepper.auth;

import android.os.Bundle;

class AuthArgsBuilder {

  private final Bundle bundle;

  AuthArgsBuilder() {
    bundle = new Bundle();
  }

  public AuthArgsBuilder withCountryCode(String countryCode) {
    bundle.putString("AuthArgs.ARG_COUNTRY_CODE", countryCode);
    return this;
  }

  public AuthArgsBuilder withNationalNumber(String nationalNumber) {
    bundle.putString("AuthArgs.ARG_NATIONAL_NUMBER", nationalNumber);
    return this;
  }

  public AuthArgsBuilder withActivationCode(String activationCode) {
    bundle.putString("AuthArgs.ARG_ACTIVATION_CODE", activationCode);
    return this;
  }

  public AuthArgsBuilder withFullName(String fullName) {
    bundle.putString("AuthArgs.ARG_FULL_NAME", fullName);
    return this;
  }

  public AuthArgsBuilder withShortName(String shortName) {
    bundle.putString("AuthArgs.ARG_SHORT_NAME", shortName);
    return this;
  }

  public AuthArgsBuilder withDeviceId(String deviceId) {
    bundle.putString("AuthArgs.ARG_DEVICE_ID", deviceId);
    return this;
  }

  /**
   * Returns the builder's own bundle rather than a copy, so later with calls on the same builder
   * would change the returned bundle.
   */
  public Bundle build() {
    return bundle;
  }
}
