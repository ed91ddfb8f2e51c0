/*
 * Immutable event: connected means the active network matched the broadcast, and lost means no
 * network is active.
 */
package com.dalnera.common.network;

import com.dalnera.common.events.Event;

public class NetworkStateEvent implements Event {

    public final boolean connected;
    public final boolean lost;

    public NetworkStateEvent(boolean connected, boolean lost) {
        this.connected = connected;
        this.lost = lost;
    }
}
