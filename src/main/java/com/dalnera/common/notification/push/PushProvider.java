/*
 * A registration request goes out with the register action to the service package. Replies are
 * told apart by comparing an intent's action with the receive and registration actions.
 */
package com.dalnera.common.notification.push;

/**
 * The intent actions and service package of one push service.
 */
public interface PushProvider {
    /** Sent to the push service to ask for a registration id. */
    String getRegisterIntentAction();

    /** The package of the push service that registers the app. */
    String getServicePackage();

    String getRetryIntentAction();

    /** Broadcast by the push service with a message. */
    String getReceiveIntentAction();

    /** Broadcast by the push service with the registration result. */
    String getRegistrationIntentAction();

    String getRegistrationId();
}
