/*
 * Chooses the push provider once per process: the Nokia provider when the Nokia push service
 * package is installed, otherwise the default provider.
 */
package com.dalnera.common.notification.push;

import android.content.Context;
import android.content.pm.PackageManager;

public class PushProviderFactory {
    private static PushProvider provider;
    
    /**
     * Only the first caller's context drives the check; later contexts are ignored once the
     * provider is cached.
     */
    public synchronized static PushProvider getProvider(Context context) {
        if (provider == null) {
            provider = createProvider(context);
        }
        
        return provider;
    }
    
    private static PushProvider createProvider(Context context) {
        return isPackageInstalled(context, "com.nokia.pushnotifications.service") ? NokiaPushProvider.getInstance()
                : DefaultPushProvider.getInstance();
    }
    
    private static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            // Presence is inferred from whether this lookup throws; the returned info is
            // discarded.
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
