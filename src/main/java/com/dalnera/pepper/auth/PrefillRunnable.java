/*
 * Logs one registration analytics event that puts the device's line-1 number and its parsed form
 * beside the SIM, network and locale countries and the logged-in account's number.
 */
package com.dalnera.pepper.auth;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dalnera.common.analytics.AnalyticsEvent;
import com.dalnera.common.country.PhoneCountryDetector;
import com.dalnera.common.country.PhoneStateUtils;
import com.dalnera.pepper.auth.analytics.RegistrationStep;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.users.model.PepperUser;

import java.util.Locale;

// Collects telephony values for the prefill event.
class PrefillRunnable implements Runnable {

  private final Context appContext;

  PrefillRunnable(Context context) {
    // Keeps only the application context, since the runnable may run on the executor after the
    // calling screen is gone.
    appContext = context.getApplicationContext();
  }

  @Override
  public void run() {
    TelephonyManager manager =
        (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
    PhoneNumberUtil numberUtil = PhoneNumberUtil.getInstance();
    PhoneCountryDetector phoneCountryDetector = PhoneCountryDetector.create(appContext);
    final String phoneNumber = PhoneStateUtils.getLine1Number(appContext);
    // parseNumber has to run first; the national number and country getters used below report what
    // it parsed.
    phoneCountryDetector.parseNumber(phoneNumber);
    final String parsedNationalNumber = phoneCountryDetector.getNationalNumber();

    String accountNationalNumber = null;
    String accountCountryCode = null;

    PepperUser account = AuthSession.getInstance().getUser();
    // With no logged-in user, both account extras stay null.
    if (account != null) {
      accountNationalNumber = account.getNationalNumber();
      accountCountryCode = account.getCountryCode();
    }

    // The parsed ISO region also feeds libphonenumber's getCountryCodeForRegion, which yields 0
    // for a region it doesn't know.
    final String parsedCountryIso = phoneCountryDetector.getCountryCode();

    // Country codes are upper-cased with Locale.US so the result doesn't depend on the device's
    // default locale, e.g. the Turkish dotless i.
    final AnalyticsEvent prefillContext = RegistrationStep.PrefillContext.buildEvent(null)
        .addExtra("line1_number", phoneNumber)
        .addExtra("sim_country_iso", manager.getSimCountryIso().toUpperCase(Locale.US))
        .addExtra("network_country_iso", manager.getNetworkCountryIso().toUpperCase(Locale.US))
        .addExtra("locale", Locale.getDefault().getCountry().toUpperCase(Locale.US))
        .addExtra("parsed_national_number", parsedNationalNumber)
        .addExtra("parsed_country_iso", parsedCountryIso)
        .addExtra("parsed_country_code", numberUtil.getCountryCodeForRegion(parsedCountryIso))
        .addExtra("account_national_number", accountNationalNumber)
        .addExtra("account_country_code", accountCountryCode);
    prefillContext.log();
  }
}
