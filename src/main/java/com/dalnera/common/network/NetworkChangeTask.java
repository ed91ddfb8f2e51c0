/*
 * Checks the active network after a connectivity broadcast and posts a NetworkStateEvent. It
 * always releases the shared wake lock in the finally block, including on the early returns.
 */
package com.dalnera.common.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalnera.common.events.EventBus;

class NetworkChangeTask implements Runnable {

    final ConnectivityService service;
    final Intent intent;

    NetworkChangeTask(ConnectivityService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            ConnectivityManager mgr =
                    (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = mgr.getActiveNetworkInfo();
            // With no active network, it posts connected=false and lost=true and skips the
            // broadcast check.
            if (activeNetworkInfo == null) {
                ConnectivityService.logger.log("no active network");
                EventBus.getInstance().post(new NetworkStateEvent(false, true));
                return;
            }

            Intent broadcast = this.intent.getParcelableExtra("receiver");
            // A broadcast without a network type gives -1, which matches no active network.
            int type = broadcast.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);

            ConnectivityService.logger.logFormat("network transition event (trigger=%d, active=%d)",
                    type,
                    activeNetworkInfo.getType());

            // Example: a broadcast about type 0 while type 1 is active posts nothing, because only
            // a change for the active network counts as connected.
            if (type != activeNetworkInfo.getType()) {
                return;
            }

            EventBus.getInstance().post(new NetworkStateEvent(true, false));
        } finally {
            // Pairs with the acquire in ConnectivityReceiver.onReceive.
            WakeLockHolder.get().release();
        }
    }

}
