/*
 * Intent service that owns one ReliableRequestController. Each incoming intent initializes it on
 * first use, applies new-session or network-loss flags, then enqueues any parcelled job;
 * tickController runs the next job. On destroy it keeps a connectivity registration only while
 * jobs remain and releases every hold on the wake lock. registerNetworkListener makes network
 * events start a service class.
 */
package com.dalnera.common.reliable;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.os.PowerManager;

import com.dalnera.common.events.EventBus;
import com.dalnera.common.log.Logger;
import com.dalnera.common.network.ConnectivityRegistry;
import com.dalnera.common.network.NetworkStateEvent;
import com.dalnera.common.service.BaseIntentService;

public abstract class ReliableRequestService<JobType extends Job & Parcelable> extends BaseIntentService {
    private final ReliableRequestController<JobType> controller;
    private final Logger logger;
    private final PowerManager.WakeLock wakeLock;

    /**
     * Each network event then starts serviceClass with the new_session and no_network extras.
     */
    public static void registerNetworkListener(Context context, Class<? extends ReliableRequestService> serviceClass, PowerManager.WakeLock wakeLock) {
        EventBus.getInstance().register(NetworkStateEvent.class, new NetworkServiceStarter(wakeLock, context, serviceClass));
    }

    protected ReliableRequestService(String name, JobStore<JobType> store, PowerManager.WakeLock wakeLock) {
        super(name);
        this.controller = new ReliableRequestController<>(store);
        this.wakeLock = wakeLock;
        this.logger = store.getLogger();
        this.logger.log("created RR service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Initialization is lazy, on the first intent, because the controller needs the current
        // network state to choose READY or paused.
        if (!this.controller.isInitialized()) {
            NetworkInfo.State networkState;
            NetworkInfo connectionInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (connectionInfo == null) {
                // No active network maps to UNKNOWN, which the controller treats as paused.
                networkState = NetworkInfo.State.UNKNOWN;
            } else {
                networkState = connectionInfo.getState();
            }
            this.controller.initialize(networkState);
            ConnectivityRegistry.getInstance().registerClient(getServiceName());
        }
        // When both flags are set, new_session wins and no_network is ignored.
        if (intent.getBooleanExtra("new_session", false)) {
            this.controller.onNetworkSessionStarted();
        } else if (intent.getBooleanExtra("no_network", false)) {
            this.controller.onNetworkDown();
        }
        // The job is enqueued after the state flags are applied, so it sees the updated state.
        if (intent.hasExtra("job")) {
            JobType job = intent.getParcelableExtra("job");
            this.controller.enqueue(job);
        }
    }

    @Override
    protected void tickController() {
        this.controller.tick();
    }

    protected abstract String getServiceName();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // hasQueuedJobs asserts an initialized controller, so this relies on at least one intent
        // having been handled.
        boolean hasRequests = this.controller.hasQueuedJobs();
        ConnectivityRegistry reg = ConnectivityRegistry.getInstance();
        if (hasRequests) {
            reg.registerClient(getServiceName());
        } else {
            reg.unregisterClient(getServiceName());
        }
        // Releases until isHeld is false, so a lock acquired several times, as
        // NetworkServiceStarter does once per event, ends fully released.
        while (this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        this.logger.log("destroyed RR service (connectivity receiver -> %s)", hasRequests ? "enabled" : "disabled");
    }
}
