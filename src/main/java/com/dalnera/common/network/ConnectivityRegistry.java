/*
 * Process-wide registry of the client ids that want connectivity events. The receiver is kept
 * enabled while the set is non-empty. Registration and removal run as tasks on the registry's own
 * executor, so changes to clients and the writes to preferences happen on that thread in the order
 * they were requested.
 */
package com.dalnera.common.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.dalnera.common.app.AppContext;
import com.dalnera.common.executor.SerialExecutor;
import com.dalnera.common.executor.SerialExecutorBuilder;

import java.util.HashSet;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)

public class ConnectivityRegistry {
    private static ConnectivityRegistry instance;

    /**
     * Built lazily from the application context. It is synchronized so only one instance is
     * created.
     */
    public static synchronized ConnectivityRegistry getInstance() {
        if (instance == null) {
            instance = new ConnectivityRegistry(AppContext.get());
        }
        return instance;
    }

	final Context context;
	final SharedPreferences prefs;
	private final SerialExecutor executor;

	// the clients our receiver will notify, persisted in preferences
	final Set<String> clients;

	public ConnectivityRegistry(Context context) {
		this.context = context;
		executor = SerialExecutorBuilder.create()
				.setName("connectivity_registry")
				.build();
		// Loads the persisted client ids synchronously, so the set reflects earlier runs before
		// any task executes.
		prefs = context.getSharedPreferences("connectivity_registry", Context.MODE_PRIVATE);
		// copy, since the set returned by the preferences must not be modified
		clients = new HashSet<String>(prefs.getStringSet("clients", new HashSet<String>()));
	}

	public void registerClient(String id) {
		executor.execute(new RegisterClientTask(this, id));
	}

	public void unregisterClient(String id) {
		executor.execute(new UnregisterClientTask(this, id));
	}
}
