package com.yy.mobile.ui.notify;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Whether the user lets the app post notifications.
 */
public class NotificationsUtils {

    /** @return 1 when notifications are on, 0 when the user turned them off */
    public static int isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager == null || manager.areNotificationsEnabled() ? 1 : 0;
    }
}
