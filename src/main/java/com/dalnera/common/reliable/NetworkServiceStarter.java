/*
 * Turns each network state event into a start request for a service class, acquiring a wake lock
 * first; the intent extras carry whether the network was lost and whether a new session began.
 */
package com.dalnera.common.reliable;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.dalnera.common.events.Event;
import com.dalnera.common.events.EventListener;
import com.dalnera.common.network.NetworkStateEvent;

final class NetworkServiceStarter implements EventListener {
    final Context context;
    final Class serviceClass;
    final PowerManager.WakeLock wakeLock;

    NetworkServiceStarter(PowerManager.WakeLock wakeLock, Context context, Class serviceClass) {
        this.wakeLock = wakeLock;
        this.context = context;
        this.serviceClass = serviceClass;
    }

    @Override
    public void onEvent(Event event) {
        // The cast assumes only NetworkStateEvent is delivered, which matches the registration in
        // ReliableRequestService.registerNetworkListener; any other event type throws
        // ClassCastException.
        onNetworkChanged((NetworkStateEvent) event);
    }

    public void onNetworkChanged(NetworkStateEvent event) {
        this.wakeLock.acquire();
        Intent startIntent = new Intent(this.context, this.serviceClass);
        startIntent.putExtra("no_network", event.lost);
        startIntent.putExtra("new_session", event.connected);
        this.context.startService(startIntent);
    }
}
