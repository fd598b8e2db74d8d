/*
 * Static helpers for the game-live screens that wrap platform and app utilities; none of them
 * keeps state.
 */
package com.yy.mobile.ui.gamelive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.NetworkUtils;

/**
 * Small helpers of the game-live screens: sizes, network checks, alerts.
 */
public class Utils {

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.25 gives (int)(12.5 + 0.5) = 13.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkStrictlyAvailable(context);
    }

    /** Whether the connection is a slow mobile one (2G or 3G). */
    public static boolean is2GOr3GActive(Context context) {
        int type = NetworkUtils.getNetworkType(context);
        // Any other network type returns false.
        return type == NetworkUtils.NET_2G || type == NetworkUtils.NET_3G;
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showAlert(Activity activity, int message, int cancelLabel, int okLabel, DialogManager.OkCancelDialogListener listener) {
        // Callers give the cancel label before the ok label, while showOkCancelDialog receives the
        // ok text first; both ids are resolved to strings here.
        new DialogManager(activity).showOkCancelDialog(activity.getString(message), activity.getString(okLabel),
                activity.getString(cancelLabel), true, listener);
    }

    public static void startWifiSetting(Activity activity) {
        // Opens the system Wi-Fi settings screen from the given activity.
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
