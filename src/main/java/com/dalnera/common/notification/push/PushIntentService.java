/*
 * Subclasses supply the three handlers. onHandleIntent runs each intent on IntentService's worker
 * thread, gets the provider from PushProviderFactory, and matches the intent's action against the
 * provider's receive and registration actions.
 */
package com.dalnera.common.notification.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.facebook.debug.log.BLog;

/**
 * Handles the push service's broadcasts, which the app's receiver forwards here: a registration
 * result goes to onRegistered or onUnregistered, a message to onMessage.
 */
public abstract class PushIntentService extends IntentService {

    protected PushIntentService() {
        // IntentService uses this name for its worker thread.
        super("PushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PushProvider provider = PushProviderFactory.getProvider(this);
        String action = intent.getAction();
        // Calling equals on the constant tolerates a null action. An intent that matches neither
        // action is ignored.
        if (provider.getReceiveIntentAction().equals(action)) {
            onMessage(this, intent);
        } else if (provider.getRegistrationIntentAction().equals(action)) {
            String registrationId = intent.getStringExtra("registration_id");
            String unregistered = intent.getStringExtra("unregistered");
            // A registration id wins when both extras are present. onUnregistered receives the
            // value of the unregistered extra.
            if (registrationId != null) {
                onRegistered(this, registrationId);
            } else if (unregistered != null) {
                onUnregistered(this, unregistered);
            } else {
                // With neither extra, the error extra, which may be null, is only logged as a
                // warning, and no handler runs.
                BLog.warn(PushIntentService.class, "push registration failed: " + intent.getStringExtra("error"), null);
            }
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);
}
