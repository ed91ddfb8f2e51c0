/*
 * Picks and caches the push initializer: the ADM registrar when ADM classes can be loaded,
 * otherwise the GCM registrar.
 */
package com.dalnera.common.notification.push;

import com.dalnera.common.push.adm.AdmPushRegistrar;
import com.dalnera.common.notification.push.gcm.GcmPushRegistrar;

public class PushInitializerFactory {
    private static PushInitializer initializer;

    public static PushInitializer getInitializer() {
        if (initializer == null) {
            initializer = createInitializer();
        }

        return initializer;
    }

    private static PushInitializer createInitializer() {
        PushInitializer initializer;

        // ADM is used when its classes are available
        try {
            // Loading the class is the probe; a ClassNotFoundException sends control to the catch,
            // so devices without ADM get GcmPushRegistrar.
            Class.forName("com.amazon.device.messaging.ADM");
            initializer = new AdmPushRegistrar();
        } catch (ClassNotFoundException e) {
            initializer = new GcmPushRegistrar();
        }

        return initializer;
    }
}
