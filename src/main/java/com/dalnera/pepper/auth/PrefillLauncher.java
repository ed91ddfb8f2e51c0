/*
 * Hands a PrefillRunnable to the shared IgExecutors executor instead of running it on the calling
 * thread.
 */
package com.dalnera.pepper.auth;

import android.content.Context;

import com.dalnera.common.executor.IgExecutors;

public class PrefillLauncher {
  public static void launch(Context context) {
    IgExecutors.getExecutor().execute(new PrefillRunnable(context));
  }
}
