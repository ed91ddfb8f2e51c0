/*
 * Each onStartCommand queues a message that carries the intent and its start id. The worker's
 * handler runs onHandleIntent, then tickController, then stopSelf with that id, so the service
 * stops only after the latest start has been handled.
 */
package com.dalnera.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * Handles its start intents one at a time on a worker thread, like IntentService, and ticks its
 * controller once after each: one intent is one tick. It stops once the last intent is handled.
 */
public abstract class BaseIntentService extends Service {
    private final String name;
    private Looper looper;
    private Handler handler;

    protected BaseIntentService(String name) {
        this.name = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("BaseIntentService[" + name + "]");
        thread.start();
        // getLooper blocks until the thread has prepared its looper, so the handler below is
        // always attached to a live looper.
        looper = thread.getLooper();
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                onHandleIntent((Intent) msg.obj);
                tickController();
                // stopSelf(startId) stops the service only if no newer start has arrived, so an
                // older id cannot cut off intents still queued.
                stopSelf(msg.arg1);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        handler.sendMessage(msg);
        // Not sticky: if the process is killed, the system does not restart the service to deliver
        // the intents it had already accepted.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // quit discards any messages still queued and lets the worker thread end.
        looper.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract void onHandleIntent(Intent intent);

    protected abstract void tickController();
}
