package com.dalnera.pepper.auth;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.facebook.e.d;
import com.dalnera.common.country.DevicePhoneNumber;
import com.dalnera.common.country.PhoneCountryDetector;
import com.dalnera.pepper.auth.analytics.RegistrationStep;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.users.model.PepperUser;

import java.util.Locale;

// Collects telephony values for the prefill event.
class PrefillRunnable implements Runnable {

  private final Context appContext;

  PrefillRunnable(Context context) {
    // Holds only the application context, so a queued task keeps no activity reference.
    appContext = context.getApplicationContext();
  }

  @Override
  public void run() {
    TelephonyManager manager =
        (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
    d numberUtil = d.a(appContext);
    PhoneCountryDetector phoneCountryDetector = PhoneCountryDetector.create(appContext);
    final String phoneNumber = DevicePhoneNumber.get(appContext);
    phoneCountryDetector.parseNumber(phoneNumber);
    final String parsedNationalNumber = phoneCountryDetector.getCallingCode();

    String accountNationalNumber = null;
    String accountCountryCode = null;

    // The account fields stay null when no user is logged in.
    PepperUser account = AuthSession.getInstance().getUser();
    if (account != null) {
      accountNationalNumber = account.getNationalNumber();
      accountCountryCode = account.getCountryCode();
    }

    final String parsedCountryIso = phoneCountryDetector.getCountryCode();

    // ISO values are uppercased with Locale.US so the result does not depend on the device
    // language, e.g. "us" becomes "US".
    final RegistrationStep.PrefillContext prefillContext = RegistrationStep.PrefillContext.create(null)
        .put("line1_number", phoneNumber)
        .put("sim_country_iso", manager.getSimCountryIso().toUpperCase(Locale.US))
        .put("network_country_iso", manager.getNetworkCountryIso().toUpperCase(Locale.US))
        .put("locale", Locale.getDefault().getCountry().toUpperCase(Locale.US))
        .put("parsed_national_number", parsedNationalNumber)
        .put("parsed_country_iso", parsedCountryIso)
        .put("parsed_country_code", numberUtil.f(parsedCountryIso))
        .put("account_national_number", accountNationalNumber)
        .put("account_country_code", accountCountryCode);
    prefillContext.log();
  }
}
