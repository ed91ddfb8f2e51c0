/*
 * Logs the EnterText registration event on the first text change in the phone field. The event
 * records whether a number was prefilled, whether the device reports a line number, and the
 * region.
 */
package com.dalnera.pepper.auth.phone;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalnera.common.country.PhoneStateUtils;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.auth.analytics.RegistrationStep;

class PrefillTextWatcher implements TextWatcher {

  final PhoneNumberFragment owner;

  PrefillTextWatcher(PhoneNumberFragment owner) {
    this.owner = owner;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The flag is kept on the fragment, so the event is logged once for each fragment rather than
    // once for each watcher.
    if (!owner.enterTextLogged) {
      owner.enterTextLogged = true;
      RegistrationStep.EnterText.buildEvent(owner)
              .addExtra("was_prefilled", !StringUtils.isEmpty(owner.phoneHintHelper.getNationalNumber()))
              .addExtra("line1_number_present", PhoneStateUtils.hasLine1Number(owner.getContext()))
              .addExtra("region_code", owner.region)
              .log();
    }
  }

  @Override
  public void afterTextChanged(Editable s) {}
}
