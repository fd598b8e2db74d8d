package com.yy.android.small;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.yy.android.small.plugin.PluginManager;

/**
 * Front of the plugin framework: the host sets it up at start and routes action intents to
 * plugins through it.
 */
public final class Small {

    public interface OnCompleteListener {
        void onComplete();
    }

    private static Context sContext;
    private static String sAppId;

    private Small() {
    }

    /**
     * Keeps the application and the host's app id; called before setUp.
     */
    public static void preSetUp(Application application, String appId, boolean debug) {
        sContext = application;
        sAppId = appId;
    }

    /**
     * Sets the launchers up and loads the boot plugins, on this thread when sync.
     */
    public static void setUp(Context context, OnCompleteListener listener, boolean sync) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
        PluginManager.INSTANCE.setupLaunchers(context);
        PluginManager.INSTANCE.loadPlugins(listener, sync);
    }

    public static Context getContext() {
        return sContext;
    }

    public static String appId() {
        return sAppId;
    }

    /**
     * The host downloads and updates its plugins through the plugin service.
     */
    public static boolean isNewHostApp() {
        return true;
    }

    public static void startAction(Intent intent, Activity activity) {
        PluginManager.INSTANCE.startAction(intent, activity);
    }
}
