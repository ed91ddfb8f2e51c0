/*
 * Builds the user-agent string from the app version name, the Android release and the device
 * model, read fresh on every call.
 */
package com.dalnera.pepper.api;

import android.content.Context;
import android.os.Build;

import com.dalnera.common.app.AppContext;
import com.dalnera.common.build.BuildInfo;

public class UserAgentProvider {

    /** For example "Pepper/1.0 (Android 15; Pixel)". */
    public static String getUserAgent() {
        Context context = AppContext.getContext();
        return "Pepper/" + BuildInfo.getVersionName(context) + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
