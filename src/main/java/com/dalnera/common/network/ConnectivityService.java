/*
 * Started by ConnectivityReceiver. It turns each received broadcast into a NetworkChangeTask on
 * its own executor.
 */
package com.dalnera.common.network;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalnera.common.log.Logger;
import com.dalnera.common.executor.SerialExecutorBuilder;

import java.util.concurrent.Executor;

public class ConnectivityService extends Service {

    /**
     * Must be set before the service is created, since onCreate and onDestroy call it
     * unconditionally.
     */
    static Logger logger;

    public static void setLogger(Logger logger) {
        ConnectivityService.logger = logger;
    }

    private Executor executor;

    @Override
    public void onCreate() {
        super.onCreate();
        executor = SerialExecutorBuilder.create()
                .setName("ConnectivityService")
                .build();

        logger.log("connectivity service created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only starts carrying the forwarded broadcast are handled.
        if (intent.hasExtra("receiver")) {
            executor.execute(new NetworkChangeTask(this, intent));
        }
        // START_NOT_STICKY: if the process is killed, the service is not restarted without a new
        // start request.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.log("connectivity service shutdown");
    }

}
