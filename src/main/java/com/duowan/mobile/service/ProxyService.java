/*
 * Android service that only records its running instance in a static reference so other code can
 * tell whether it is alive; it ignores start commands, asks to be restarted when killed and
 * refuses binding.
 */
package com.duowan.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.duowan.mobile.utils.YLog;

import java.util.concurrent.atomic.AtomicReference;

public class ProxyService extends Service {
    private static AtomicReference<ProxyService> gInstance = new AtomicReference<ProxyService>();

    public static ProxyService getService() {
        return gInstance.get();
    }

    @Override
    public void onCreate() {
        gInstance.set(this);
        super.onCreate();
        YLog.info(this, "ProxyService.onCreate");
    }

    @Override
    public void onDestroy() {
        // Cleared so that getService returns null after the service is destroyed.
        gInstance.set(null);
        super.onDestroy();
        YLog.info(this, "ProxyService.onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
