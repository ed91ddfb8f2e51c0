/*
 * initialize builds a request from the provider's register action and service package, adds the
 * app and sender extras, and starts the push service. It returns at once, and the reply arrives
 * later.
 */
package com.dalnera.common.notification.push.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalnera.common.notification.push.PushConfig;
import com.dalnera.common.notification.push.PushInitializer;
import com.dalnera.common.notification.push.PushProvider;
import com.dalnera.common.notification.push.PushProviderFactory;

/**
 * Asks the push service to register the app under the configured sender id. The answer comes as a
 * registration broadcast to the app's push receiver.
 */
public class GcmPushRegistrar implements PushInitializer {

    @Override
    public void initialize(Context context) {
        PushProvider provider = PushProviderFactory.getProvider(context);
        Intent intent = new Intent(provider.getRegisterIntentAction());
        // setPackage restricts the intent to the push service's package, so only that package's
        // service can receive the request.
        intent.setPackage(provider.getServicePackage());
        // The pending intent tells the push service which app is registering.
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        // PushConfig is read at call time; if setSenderId has not run yet, the extra is null.
        intent.putExtra("sender", PushConfig.getSenderId());
        context.startService(intent);
    }
}
