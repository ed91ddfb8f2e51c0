/*
 * Untyped event listener that casts each event to SmsCodeEvent and forwards its code to the owning
 * ConfirmationCodeFragment's prefillCode.
 */
package com.dalnera.pepper.auth.phone;

import com.dalnera.common.events.Event;
import com.dalnera.common.events.EventListener;
import com.dalnera.pepper.auth.SmsCodeEvent;

class CodePrefillListener implements EventListener {

  final ConfirmationCodeFragment owner;

  CodePrefillListener(ConfirmationCodeFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onEvent(Event e) {
    // Only SmsCodeEvent instances may reach this listener. Any other event type makes the cast
    // throw ClassCastException.
    onCodeReceived((SmsCodeEvent) e);
  }

  /**
   * The event carries the received code. prefillCode may submit it at
   * once.
   */
  public void onCodeReceived(SmsCodeEvent event) {
    this.owner.prefillCode(event.getCode());
  }
}
