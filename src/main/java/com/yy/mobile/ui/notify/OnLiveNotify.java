/*
 * Posts one ongoing notification under a fixed id that brings the given activity back, and cancels
 * it by that same id. Posting again replaces the shown notice instead of adding a second one.
 */
package com.yy.mobile.ui.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garvato.yylive.R;

/**
 * The "living" notification shown while the anchor's live screen is in the background; it opens
 * the live screen again.
 */
public class OnLiveNotify {
    /**
     * Used by both send and clear; the two must stay the same.
     */
    private static final int NOTIFICATION_ID = 0x1f2e;
    private static final String CHANNEL_ID = "on_live";

    public static void sendOnLivingNotify(Context context, Class<?> liveActivity) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Intent intent = new Intent(context, liveActivity);
        // Brings an existing instance of the activity to the front rather than stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 0 with UPDATE_CURRENT reuses one pending intent and refreshes it each call;
        // recent Android versions require a mutability flag.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        // Notification channels exist only from API 26; a low-importance channel posts without
        // sound.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "直播", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_launcher_yy)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("正在直播")
                .setOngoing(true)
                .setContentIntent(pending);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void clearNotificationById(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
