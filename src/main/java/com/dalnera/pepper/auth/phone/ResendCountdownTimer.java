/*
 * Shows the time left before the robocall option on the confirmation screen, then switches that
 * screen to TapToGetRobocall when the countdown ends.
 */
package com.dalnera.pepper.auth.phone;

import android.os.CountDownTimer;

import com.facebook.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class ResendCountdownTimer extends CountDownTimer {

  final ConfirmationCodeFragment owner;
  private DateFormat dateFormat = new SimpleDateFormat("m:ss", Locale.US);

  ResendCountdownTimer(ConfirmationCodeFragment owner, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.owner = owner;
    // GMT makes the millisecond count read as a plain duration, so 6500 ms formats as 0:06 in any
    // device time zone.
    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
  }

  @Override
  public void onTick(long millisUntilFinished) {
    Date time = new Date(millisUntilFinished);
    if (owner.countdownText != null) {
      owner.countdownText.setText(
              owner.getString(R.string.code_on_way, dateFormat.format(time)));
    }
  }

  @Override
  public void onFinish() {
    owner.setState(CodeEntryState.TapToGetRobocall);
  }
}
