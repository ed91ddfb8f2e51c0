package com.dalnera.common.country;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.dalnera.common.locale.TelephonyCountryProvider;

import java.util.Locale;

/**
 * Utility for guessing the ISO country code associated with a phone number. If a number has been
 * parsed, its calling code is matched against the SIM and network countries. If no number has been
 * parsed, defaults to the SIM, network, and then the device locale.
 */
public class PhoneCountryDetector {
  private final PhoneNumberUtil phoneNumberUtil;
  private final TelephonyManager telephonyManager;
  private final TelephonyCountryProvider simCountryProvider;

  /**
   * Result of the last parseNumber call; null when nothing was parsed or parsing threw.
   */
  private PhoneNumber parsedNumber;

  /**
   * The SIM country provider wraps the same TelephonyManager that this detector queries directly.
   */
  public static PhoneCountryDetector create(Context context) {
    PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
      Context.TELEPHONY_SERVICE
    );
    TelephonyCountryProvider simCountryProvider = new TelephonyCountryProvider(telephonyManager);
    return new PhoneCountryDetector(telephonyManager, phoneNumberUtil, simCountryProvider);
  }

  private PhoneCountryDetector(
    TelephonyManager telephonyManager, PhoneNumberUtil phoneNumberUtil,
    TelephonyCountryProvider simCountryProvider
  ) {
    this.telephonyManager = telephonyManager;
    this.phoneNumberUtil = phoneNumberUtil;
    this.simCountryProvider = simCountryProvider;
  }

  /**
   * Replaces any earlier parse. A failed parse clears parsedNumber, so getCountryCode falls back
   * to device sources.
   */
  public void parseNumber(String phoneNumber) {
    String regionIfNeeded = null;
    // Only supply a default region when the number does not start with +.
    if (phoneNumber != null && !phoneNumber.startsWith("+")) {
      // The default region is upper-cased with Locale.US so the result does not depend on the
      // device locale, for example a Turkish dotless i.
      regionIfNeeded = simCountryProvider.getCountryCode().toUpperCase(Locale.US);
    }
    try {
      parsedNumber = phoneNumberUtil.parse(phoneNumber, regionIfNeeded);
    } catch (NumberParseException e) {
      parsedNumber = null;
    }
  }

  private String getParsedCountryCode() {
    return parsedNumber == null ? null : String.valueOf(parsedNumber.getCountryCode());
  }

  /**
   * Get the current country code. If a number has been parsed, the SIM ISO code is picked when it
   * has the same calling code as the number, otherwise the network ISO code when it has. If neither
   * matches, the SIM ISO code is kept, falling back to the network ISO code and then the device
   * locale only when it is empty. If no number has been parsed, the first non-empty of SIM, network
   * and device locale is used.
   */
  public String getCountryCode() {
    // A null or empty parsed code means nothing usable was parsed, so only device sources are
    // used.
    return TextUtils.isEmpty(getParsedCountryCode())
        ? getDeviceCountryCode()
        : resolveSimOrNetworkCountry();
  }

  /**
   * The national number of the parsed number, or null when none was parsed.
   */
  public String getNationalNumber() {
    return parsedNumber == null ? null : String.valueOf(parsedNumber.getNationalNumber());
  }

  /**
   * The value returned by getCountryCodeForRegion for each ISO code and the parsed number's code
   * both go through String.valueOf and are compared as text.
   */
  private String resolveSimOrNetworkCountry() {
    String simCountry = telephonyManager.getSimCountryIso().toUpperCase(Locale.US);
    if (!String.valueOf(phoneNumberUtil.getCountryCodeForRegion(simCountry)).equals(getParsedCountryCode())) {
      String networkCountry = telephonyManager.getNetworkCountryIso().toUpperCase(Locale.US);
      if (String.valueOf(phoneNumberUtil.getCountryCodeForRegion(networkCountry)).equals(getParsedCountryCode())) {
        simCountry = networkCountry;
      } else if (TextUtils.isEmpty(simCountry)) {
        simCountry = !TextUtils.isEmpty(networkCountry)
            ? networkCountry
            : Locale.getDefault().getCountry().toUpperCase(Locale.US);
      }
    }
    return simCountry;
  }

  /**
   * Returns the first non-empty of SIM ISO, network ISO and default locale country, all
   * upper-cased.
   */
  private String getDeviceCountryCode() {
    String simCountry = telephonyManager.getSimCountryIso().toUpperCase(Locale.US);
    if (TextUtils.isEmpty(simCountry)) {
      simCountry = telephonyManager.getNetworkCountryIso().toUpperCase(Locale.US);
      if (TextUtils.isEmpty(simCountry)) {
        simCountry = Locale.getDefault().getCountry().toUpperCase(Locale.US);
      }
    }
    return simCountry;
  }

  public String formatNumber(PhoneNumberFormat numberFormat) {
    return phoneNumberUtil.format(parsedNumber, numberFormat);
  }
}
