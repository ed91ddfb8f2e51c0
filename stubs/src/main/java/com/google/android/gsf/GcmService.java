// Stand-in for Google's push service (GCM in the Google services framework, package
// com.google.android.gsf), which cannot be had here. Like the real one it answers an app's REGISTER
// intent with a REGISTRATION broadcast carrying a new registration id, and delivers a message sent
// to a registration id as a RECEIVE broadcast to the app that holds it. It is not a service of the
// app: a test (or a host) hands it the REGISTER intent the app started.
package com.google.android.gsf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GcmService {
  public static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";
  public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
  public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

  private final Context context;
  /** Registration id -> package and sender id of the app registered under it. */
  private final Map<String, String[]> registrations = new HashMap<String, String[]>();

  public GcmService(Context context) {
    this.context = context;
  }

  /**
   * Registers the app named by the intent's "app" pending intent for the intent's "sender" and
   * broadcasts the result to it. Returns the new registration id, or null when the request
   * names no sender (the app then gets the error "MISSING_SENDER").
   */
  public synchronized String register(Intent registerIntent) {
    if (!REGISTER.equals(registerIntent.getAction())) {
      throw new IllegalArgumentException("not a REGISTER intent: " + registerIntent);
    }
    PendingIntent app = registerIntent.getParcelableExtra("app");
    String packageName = app.getCreatorPackage();
    String sender = registerIntent.getStringExtra("sender");
    Intent result = new Intent(REGISTRATION).setPackage(packageName).addCategory(packageName);
    String registrationId = null;
    if (sender == null || sender.isEmpty()) {
      result.putExtra("error", "MISSING_SENDER");
    } else {
      // Registration ids here are 32 hex digits taken from a random UUID, unlike the much longer
      // tokens the real service issues.
      registrationId = UUID.randomUUID().toString().replace("-", "");
      registrations.put(registrationId, new String[] {packageName, sender});
      result.putExtra("registration_id", registrationId);
    }
    context.sendOrderedBroadcast(result, messagePermission(packageName));
    return registrationId;
  }

  /**
   * Delivers the data to the app registered under the id: each entry becomes a string extra of
   * the RECEIVE broadcast, and "from" is the sender id, as the real service sets it.
   */
  public synchronized void send(String registrationId, Map<String, String> data) {
    String[] registration = registrations.get(registrationId);
    if (registration == null) {
      // An unknown id throws here, whereas the real service answers the sending server with a
      // NotRegistered error rather than failing the call.
      throw new IllegalArgumentException("NotRegistered: " + registrationId);
    }
    Intent message = new Intent(RECEIVE).setPackage(registration[0]).addCategory(registration[0]);
    for (Map.Entry<String, String> entry : data.entrySet()) {
      message.putExtra(entry.getKey(), entry.getValue());
    }
    message.putExtra("from", registration[1]);
    context.sendOrderedBroadcast(message, messagePermission(registration[0]));
  }

  /** Only the app that holds its own C2D_MESSAGE permission may receive its pushes. */
  private static String messagePermission(String packageName) {
    return packageName + ".permission.C2D_MESSAGE";
  }
}
