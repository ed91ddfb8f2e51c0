/*
 * Typed event listener that passes each received SMS code straight to the parent
 * PhoneNumberFragment's confirmCode.
 */
package com.dalnera.pepper.auth.phone;

import com.dalnera.common.events.EventListener;
import com.dalnera.pepper.auth.SmsCodeEvent;

class ReceivedCodeListener implements EventListener<SmsCodeEvent> {
    final PhoneNumberFragment mParent;

    ReceivedCodeListener(PhoneNumberFragment parent) {
        this.mParent = parent;
    }

    @Override
    public void onEvent(SmsCodeEvent event) {
        // onEvent only delegates, so onAuthEvent is the single place where the code is handed on.
        onAuthEvent(event);
    }

    public void onAuthEvent(SmsCodeEvent event) {
        // The event's code is sent as the verification code. Events arrive only
        // between onResume and onPause.
        this.mParent.confirmCode(event.getCode());
    }
}
