package com.dalnera.pepper.auth.phone;

import android.view.View;

import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.auth.AuthArgs;
import com.dalnera.pepper.auth.analytics.RegistrationStep;
import com.dalnera.pepper.auth.request.CodeDeliveryMethod;
import com.dalnera.pepper.auth.request.RequestCodeRequest;

/**
 * Asks for the code by phone call, using the number stored in the fragment arguments.
 */
class CallClickListener implements View.OnClickListener {

  final ConfirmationCodeFragment owner;

  CallClickListener(ConfirmationCodeFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    String countryCode = AuthArgs.getCountryCode(owner.getArguments());
    String nationalNumber = AuthArgs.getNationalNumber(owner.getArguments());
    String deviceId = AuthArgs.getDeviceId(owner.getArguments());

    // The last two flags come from the detected national number. One is set when that number is
    // non-empty. The other is set when the entered number differs from it, which is also true
    // when it is null.
    RequestCodeRequest resendRequest = new RequestCodeRequest(
            countryCode,
            nationalNumber,
            deviceId,
            CodeDeliveryMethod.CALL,
            RegistrationStep.getTrackerId(),
            !StringUtils.isEmpty(owner.phoneNumberProvider.getNationalNumber()),
            !nationalNumber.equals(owner.phoneNumberProvider.getNationalNumber()));
    resendRequest.setCallback(new CallRequestCallback(this));
    owner.registrationClient.schedule(resendRequest);
  }
}
