/*
 * Android service and static facade that forward every call to the PluginManager singleton. The
 * service path starts the manager from onStartCommand, which Android calls on the main thread,
 * with the app id taken from the intent extra. The static start instead runs it on a new thread
 * and returns at once.
 */
package com.yy.small.pluginmanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.yy.small.pluginmanager.logging.Logging;

public class PluginService extends Service {

    private static final String EXTRA_APP_ID = "APP_ID";
    private static final String TAG =  "PluginService";

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logging.info(TAG, "on start command");

        // Android may pass a null intent when it restarts the service; then nothing is started.
        if (intent != null) {
            PluginManager.INSTANCE.start(getApplication(), intent.getStringExtra(EXTRA_APP_ID));
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each call creates its own thread and passes the application context, so the caller's context
     * is not held by the thread.
     */
    public static void start(final Context context, final String appId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PluginManager.INSTANCE.start(context.getApplicationContext(), appId);
            }
        }).start();
    }

    public static void setUp(String abi, Context context, String appId) {
        PluginManager.INSTANCE.setup(abi, context, appId);
    }

    public static void init(Context context, String appId) {
        PluginManager.INSTANCE.init(context, appId);
    }

    public static PluginConfig getPluginConfig() {
        return PluginManager.INSTANCE.getPluginConfig();
    }

    public static void setBuiltInPluginsDirectory(String builtInPluginsDirectory) {
        PluginManager.INSTANCE.setBuiltInPluginsDirectory(builtInPluginsDirectory);
    }
}
