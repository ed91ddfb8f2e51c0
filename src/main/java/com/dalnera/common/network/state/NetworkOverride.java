/*
 * An eager singleton whose volatile flag can be read from any thread without locking; isOffline
 * returns the flag as it is.
 */
package com.dalnera.common.network.state;

/**
 * Lets the network be treated as offline whatever the device reports. Nothing in the app turns
 * the override on, so it stays off.
 */
public class NetworkOverride {
    private static final NetworkOverride instance = new NetworkOverride();

    private volatile boolean offline;

    public static NetworkOverride getInstance() {
        return instance;
    }

    public boolean isOffline() {
        return offline;
    }
}
