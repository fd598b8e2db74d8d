package com.duowan.fanhe.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the message push: the app id and the socket server the push service connects to,
 * kept in preferences so that the service reads them whenever it starts.
 */
public class Push {
    public static boolean DEBUG;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("fanhe_push", Context.MODE_PRIVATE);
    }

    public static void init(Context context, String appId, String server) {
        prefs(context).edit().putString("appId", appId).putString("server", server).apply();
    }

    public static String getServer(Context context) {
        return prefs(context).getString("server", null);
    }

    public static String getAppId(Context context) {
        return prefs(context).getString("appId", null);
    }
}
