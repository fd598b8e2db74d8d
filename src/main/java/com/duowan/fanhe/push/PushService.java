/*
 * Android service that owns one PushClient. The client is created on the first start command. Each
 * later command either opens the socket or, for ACTION_STOP, closes it and ends the service.
 * Destroying the service closes the socket too.
 */
package com.duowan.fanhe.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the push client's socket open while it runs; the action ACTION_STOP closes it and stops
 * the service.
 */
public abstract class PushService extends Service {
    public static final String ACTION_STOP = "com.duowan.fanhe.push.PushService.stop";

    private PushClient client;

    protected abstract PushClient newClient();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (client == null) {
            client = newClient();
        }
        // Under START_STICKY the system may restart the service with a null intent, so null is
        // treated as a plain start.
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            client.stop(this);
            stopSelf();
            // NOT_STICKY stops the system from recreating the service after a requested stop.
            return START_NOT_STICKY;
        }
        client.start(this);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (client != null) {
            client.stop(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service offers no binding and is only started.
        return null;
    }
}
