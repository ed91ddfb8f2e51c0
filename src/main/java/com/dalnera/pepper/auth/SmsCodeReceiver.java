/*
 * Listens for incoming SMS. From a message that mentions Bolt and holds a six-digit code, it
 * strips the code to digits and unregisters itself. It then posts the code on the event bus and
 * saves it to AppPrefs when no subscriber takes it.
 */
package com.dalnera.pepper.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.dalnera.common.events.EventBus;
import com.dalnera.pepper.prefs.AppPrefs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Picks the activation code out of incoming SMS messages.
 */
public class SmsCodeReceiver extends BroadcastReceiver {
  private static final SmsCodeReceiver instance = new SmsCodeReceiver();
  /**
   * Stops register from adding the single shared instance twice; cleared again when a code is
   * found.
   */
  private static boolean registered;

  public static void register(Context context) {
    if (registered) {
      return;
    }
    registered = true;
    // The BROADCAST_SMS permission means only senders holding it can deliver to this receiver.
    context.getApplicationContext().registerReceiver(
        instance,
        new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
            "android.permission.BROADCAST_SMS",
        null);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Matches three digits, an optional single character, then three digits; the greedy leading .*
    // makes the last such run in a line win. Example: "Bolt code 123-456" captures "123-456",
    // which becomes "123456".
    Pattern pattern = Pattern.compile(".*([0-9]{3}.?[0-9]{3}).*");
    Bundle bundle = intent.getExtras();
    Object[] pdus = (Object[]) bundle.get("pdus");
    for (int i = 0; i < pdus.length; i++) {
      SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
      String messageBody = currentMessage.getDisplayMessageBody();
      // Check that this is really a bolt auth code.
      if (messageBody.indexOf("Bolt") != -1) {
        Matcher matcher = pattern.matcher(messageBody);
        if (matcher.find()) {
          // The flag is cleared before unregistering so a later register call can attach the
          // receiver again.
          registered = false;
          context.getApplicationContext().unregisterReceiver(this);
          String code = matcher.group(1);
          StringBuilder builder = new StringBuilder();
          for (int j = 0; j < code.length(); j++) {
            char character = code.charAt(j);
            if (Character.isDigit(character)) {
              builder.append(character);
            }
          }
          String formatCode = builder.toString();
          // store the code if no one handled the event
          if (!EventBus.getInstance().post(new SmsCodeEvent(formatCode))) {
            AppPrefs.getInstance().setSmsCode(formatCode);
          }
        }
      }
    }
  }
}
