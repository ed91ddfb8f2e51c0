// Compile-only stand-in for Amazon Device Messaging (a device service that cannot be had here).
// It is left off the run-time class path, so the app picks Google's push, as on a phone without
// ADM.
package com.amazon.device.messaging;

import android.content.Context;

public class ADM {
  public ADM(Context context) {
    throw new UnsupportedOperationException("ADM is not available");
  }

  public void startRegister() {
    throw new UnsupportedOperationException("ADM is not available");
  }
}
