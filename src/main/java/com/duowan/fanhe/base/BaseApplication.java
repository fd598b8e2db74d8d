package com.duowan.fanhe.base;

import android.app.Application;

/**
 * The short-video part's application: the running instance and the signed-in account's uid and
 * token (empty when none), read by the API calls.
 */
public class BaseApplication extends Application {
    public static final String APP_ID = "fhvideoapp";

    public static Application app;

    public static String APP_UID = "";
    public static String APP_TOKEN = "";
    public static boolean APP_DEBUG;
    public static boolean APP_PRODUCTION;
    public static String HOST_WEBPD;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
