/*
 * Supplies the fixed action strings and service package that PushIntentService matches against and
 * GcmPushRegistrar sends to. Each getter returns a constant.
 */
package com.dalnera.common.notification.push;

/**
 * Google's push service (GCM), used unless the Nokia one is installed.
 */
public class DefaultPushProvider implements PushProvider {

    private static DefaultPushProvider instance;

    private String registrationId;

    @Override
    public String getRegisterIntentAction() {
        return "com.google.android.c2dm.intent.REGISTER";
    }

    @Override
    public String getServicePackage() {
        return "com.google.android.gsf";
    }

    @Override
    public String getRetryIntentAction() {
        return "com.google.android.gcm.intent.RETRY";
    }

    @Override
    public String getReceiveIntentAction() {
        return "com.google.android.c2dm.intent.RECEIVE";
    }

    @Override
    public String getRegistrationIntentAction() {
        return "com.google.android.c2dm.intent.REGISTRATION";
    }

    @Override
    public String getRegistrationId() {
        return registrationId;
    }

    /** Called only by PushProviderFactory while it holds its lock. */
    public static PushProvider getInstance() {
        // A plain null check with no lock of its own. It makes one instance only as long as calls
        // stay serialized, and that instance is reused afterwards.
        if (instance == null) {
            instance = new DefaultPushProvider();
        }
        return instance;
    }
}
