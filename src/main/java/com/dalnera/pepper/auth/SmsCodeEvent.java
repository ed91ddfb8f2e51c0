/*
 * Immutable event carrying one code string, set once in the constructor and read through getCode.
 */
package com.dalnera.pepper.auth;

import com.dalnera.common.events.Event;

/**
 * SmsCodeReceiver posts the digits-only SMS code in this event.
 */
public class SmsCodeEvent implements Event {

  private final String code;

  public SmsCodeEvent(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
