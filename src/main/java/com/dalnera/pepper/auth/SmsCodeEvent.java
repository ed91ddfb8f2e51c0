package com.dalnera.pepper.auth;

import com.dalnera.common.events.Event;

/**
 * SmsCodeReceiver posts the digits-only SMS code in this event.
 */
public class SmsCodeEvent implements Event {

  private final String phoneNumber;

  public SmsCodeEvent(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }
}
