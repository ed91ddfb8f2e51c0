/*
 * Receives connectivity broadcasts while its manifest component is enabled. It holds a wake lock
 * and passes each broadcast on to ConnectivityService.
 */
package com.dalnera.common.network;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;

public class ConnectivityReceiver extends BroadcastReceiver {

    static final void setReceiverEnabled(
            Context context, PackageManager pkgMgr, boolean enable) {
        int value = enable
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED 
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        pkgMgr.setComponentEnabledSetting(
                new ComponentName(context, ConnectivityReceiver.class), value, PackageManager.DONT_KILL_APP);

        // Once no client is registered, the service is stopped together with the receiver.
        if (!enable) {
            // kill service
            context.stopService(new Intent(context, ConnectivityService.class));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pmgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The lock is shared with NetworkChangeTask, which releases it when done. This keeps the
        // device awake from here until the task finishes.
        PowerManager.WakeLock wakeLock = WakeLockHolder.getOrCreate(pmgr);
        wakeLock.acquire();

        Intent serviceIntent = new Intent(context, ConnectivityService.class);
        // The original broadcast travels as an extra, so the task can read its network type.
        serviceIntent.putExtra("receiver", intent);
        context.startService(serviceIntent);
    }
}
