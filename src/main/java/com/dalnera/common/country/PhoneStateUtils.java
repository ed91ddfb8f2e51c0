/*
 * Reads the SIM's line-1 number through TelephonyManager and tells whether one is available.
 */
package com.dalnera.common.country;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The device's own phone number as the SIM reports it (line 1).
 */
public class PhoneStateUtils {

    /**
     * Returns null when there is no telephony, no number, or no permission to read it.
     */
    public static String getLine1Number(Context context) {
        TelephonyManager manager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // The call needs phone-state permission; without it a SecurityException is thrown and
            // caught here.
            return manager == null ? null : manager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean hasLine1Number(Context context) {
        // An empty string counts as no number, just like null.
        return !TextUtils.isEmpty(getLine1Number(context));
    }
}
