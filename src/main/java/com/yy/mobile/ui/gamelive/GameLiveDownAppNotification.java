/*
 * Shows download progress and outcome for the live app in one status bar notification. The shared
 * instance must get init before any other call, because the builder and manager stay null until
 * then. Every call reuses notification id 997, so each update replaces the previous one and cancel
 * removes it. The builder is reused as well, so settings from earlier calls carry into later
 * notifications.
 */
package com.yy.mobile.ui.gamelive;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;

import com.garvato.core.CoreManager;
import com.garvato.core.update.UpdateResult;
import com.garvato.yylive.R;

public class GameLiveDownAppNotification {
    private static GameLiveDownAppNotification instance = new GameLiveDownAppNotification();

    public static synchronized GameLiveDownAppNotification instance() {
        return instance;
    }

    private Context mContext;

    private NotificationManager updateNotificationManager = null;
    private NotificationCompat.Builder updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    private Integer notifyId = 997;

    private int downloadCount = 0;

    private IntentFilter againIF = new IntentFilter();
    private IntentFilter InstallIF = new IntentFilter();

    private String UPDATE_AGAIN = "UPDATE_AGAIN";
    private String UPDATE_INSTALL = "UPDATE_INSTALL";

    public void init(Context context) {
        mContext = context;
        // Registers this instance with CoreManager as a client.
        CoreManager.addClient(this);

        updateNotification = new NotificationCompat.Builder(mContext);
        updateNotification.setSmallIcon(R.drawable.icon_huya_game_live);
        updateNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setNotificationProgress(long cur, long total) {
        updateNotification.setContentTitle(mContext.getString(R.string.download_start));
        // The percentage comes from a double division: cur 512 of total 2048 gives 25%. A total of
        // 0 would divide by zero, so the download listener skips such updates.
        updateNotification.setContentText((int) (cur / (double) total * 100) + "%");
        updateNotification.setProgress((int) total, (int) cur, false);
        updateNotificationManager.notify(notifyId, updateNotification.build());
    }

    public void setErrorNotify(int resId){
        setNotify(mContext.getString(resId));
    }

    public void setNotify(String msg){
        setNotify(msg, msg);
    }

    public void setNotify(String tinker, String msg){
        // The first argument goes to the ticker and the second to the body; the title is always
        // the app name.
        updateNotification.setTicker(tinker);
        updateNotification.setContentTitle(mContext.getString(R.string.app_name));
        updateNotification.setContentText(msg);
        updateNotificationManager.notify(notifyId, updateNotification.build());
    }

    public void onUpdateResult(UpdateResult updateResult, boolean isAnonymous){
        // Download or install errors show a message, a finished download removes the notification,
        // and other results change nothing.
        switch (updateResult){
            case DownloadError:
                setErrorNotify(R.string.download_error);
                break;
            case InstallError:
                setErrorNotify(R.string.install_error);
                break;
            case DownloadSuccess:
                cancel();
                break;
            default:
                break;
        }
    }

    public void cancel(){
        updateNotificationManager.cancel(notifyId);
    }
}
