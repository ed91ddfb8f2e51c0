/*
 * Runs on the registry's executor. It removes the id (an unknown id changes nothing) and commits
 * the set. Only when no clients remain does it disable the receiver and stop the service.
 */
package com.dalnera.common.network;

class UnregisterClientTask implements Runnable {

    final ConnectivityRegistry registry;
    final String client;

    UnregisterClientTask(ConnectivityRegistry registry, String client) {
        this.registry = registry;
        this.client = client;
    }

    @Override
    public void run() {
        registry.clients.remove(client);
        // persist the updated client set
        registry.prefs.edit().putStringSet("clients", registry.clients).commit();
        if (registry.clients.isEmpty()) {
            ConnectivityReceiver.setReceiverEnabled(
                    registry.context, registry.context.getPackageManager(), false);
        }
    }

}
