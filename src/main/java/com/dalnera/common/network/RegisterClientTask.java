/*
 * Runs on the registry's executor. It adds the id, where a duplicate leaves the set unchanged,
 * commits the set synchronously, and enables the receiver.
 */
package com.dalnera.common.network;

class RegisterClientTask implements Runnable {

    final ConnectivityRegistry registry;
    final String client;

    RegisterClientTask(ConnectivityRegistry registry, String client) {
        this.registry = registry;
        this.client = client;
    }

    @Override
    public void run() {
        registry.clients.add(client);
        // persist the updated client set
        registry.prefs.edit().putStringSet("clients", registry.clients).commit();
        ConnectivityReceiver.setReceiverEnabled(
                registry.context, registry.context.getPackageManager(), true);
    }

}
