/*
 * Supplies the intent actions and service package for Nokia push notifications through the
 * PushProvider interface, as a lazily created singleton.
 */
package com.dalnera.common.notification.push;

public class NokiaPushProvider implements PushProvider {

    private static NokiaPushProvider instance;

    private String registrationId;

    @Override
    public String getRegisterIntentAction() {
        return "com.nokia.pushnotifications.intent.REGISTER";
    }

    @Override
    public String getServicePackage() {
        // PushProviderFactory checks for this same package name to decide whether this provider is
        // chosen at all.
        return "com.nokia.pushnotifications.service";
    }

    @Override
    public String getRetryIntentAction() {
        return "com.google.android.gcm.intent.RETRY";
    }
    
    @Override
    public String getReceiveIntentAction() {
        return "com.nokia.pushnotifications.intent.RECEIVE";
    }

    @Override
    public String getRegistrationIntentAction() {
        return "com.nokia.pushnotifications.intent.REGISTRATION";
    }
    
    @Override
    public String getRegistrationId() {
        return registrationId;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static PushProvider getInstance() {
        if (instance == null) {
            instance = new NokiaPushProvider();
        }
        return instance;
    }
}
