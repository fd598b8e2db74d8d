/*
 * Singleton that shows the update download's progress and outcome in one notification and turns
 * taps on it into update-core requests. init must run before the notify, progress or cancel
 * methods, because it builds the notification builder and manager and registers the instance as an
 * update client. Activities set the tap target with updateIntent, or setErrorNotify sets it, and
 * each later setNotify or progress update reuses that PendingIntent. A failed download or install
 * points the tap at a broadcast that NotificationReciver handles by cancelling the notification
 * and asking the core to download again.
 */
package com.yy.mobile.ui.setting;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;

import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.update.IUpdateClient;
import com.garvato.core.update.IUpdateCore;
import com.garvato.core.update.UpdateRequest;
import com.garvato.core.update.UpdateResult;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知栏管理
 */
public class UpdateNotification implements IUpdateClient {

	/**
	 * Created eagerly, so instance() always returns this same object.
	 */
	private static UpdateNotification instance = new UpdateNotification();

	private Context mContext;
	private NotificationReciver notificationReciver = new NotificationReciver();
	private NotificationManager updateNotificationManager = null;
	private NotificationCompat.Builder updateNotification = null;
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
	/**
	 * A single fixed id, so each notify call replaces the same notification instead of adding
	 * another.
	 */
	private Integer notifyId = 998;

	private int downloadCount = 0;

	private IntentFilter againIF = new IntentFilter();
	private IntentFilter InstallIF = new IntentFilter();
	private String UPDATE_AGAIN = "UPDATE_AGAIN";
	private String UPDATE_INSTALL = "UPDATE_INSTALL";
	private List<DialogManager> dialogList = new ArrayList<DialogManager>();

	public synchronized static UpdateNotification instance() {
		return instance;
	}

	public void init(Context context) {
		// Any failure is logged and swallowed; fields assigned before the failure keep their
		// values.
		try {
			mContext = context;
			CoreManager.addClient(this);
			againIF.addAction(UPDATE_AGAIN);
			InstallIF.addAction(UPDATE_INSTALL);
			updateNotification = new NotificationCompat.Builder(mContext);
			updateNotification.setSmallIcon(R.drawable.ic_launcher_yy);
			updateNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		} catch (Throwable e) {
			MLog.error(this, e);
		}
	}

	@Override
	public void onUpdateProgress(long currSize, long totalSize) {
		updateNotification.setContentTitle(mContext.getString(R.string.download_start));
		// The percentage is computed in double and then truncated: 5 MB of 20 MB gives 25%, and 1
		// of 3 bytes gives 33%.
		updateNotification.setContentText((int) (currSize / (double) totalSize * 100) + "%");
		updateNotification.setProgress((int) totalSize, (int) currSize, false);
		updateNotification.setContentIntent(updatePendingIntent);
		updateNotificationManager.notify(notifyId, updateNotification.build());
	}

	public void setErrorNotify(int resId) {
		// Each error registers the retry receiver and points the tap at an UPDATE_AGAIN broadcast
		// instead of the activity.
		mContext.registerReceiver(notificationReciver, againIF);
		updateIntent = new Intent(UPDATE_AGAIN);
		updatePendingIntent = PendingIntent.getBroadcast(mContext, 0, updateIntent, 0);

		setNotify(mContext.getString(resId));
	}

	public void setNotify(String content) {
		// The same text serves as both ticker and body.
		setNotify(content, content);
	}

	public void setNotify(String ticker, String content) {
		updateNotification.setTicker(ticker);
		updateNotification.setContentTitle(mContext.getString(R.string.app_name));
		updateNotification.setContentText(content);
		// Reuses the last PendingIntent set; it stays null until updateIntent or setErrorNotify
		// has run.
		updateNotification.setContentIntent(updatePendingIntent);
		updateNotificationManager.notify(notifyId, updateNotification.build());
	}

	@Override
	public void onUpdateResult(UpdateResult updateResult, boolean isForceUpdate) {
		// Only download and install outcomes change the notification; other results leave it as it
		// is.
		switch (updateResult) {
		case DownloadError:
			setErrorNotify(R.string.download_error);
			break;
		case DownloadSuccess:
			cancel();
			break;
		case InstallError:
			setErrorNotify(R.string.install_error);
			break;
		default:
			break;
		}

	}

	public void cancel() {
		updateNotificationManager.cancel(notifyId);
	}

	public void updateIntent() {
		// A tap opens MainActivity; with request code 0 and flags 0, an existing matching
		// PendingIntent is returned rather than a new one.
		updateIntent = new Intent(mContext, MainActivity.class);
		updatePendingIntent = PendingIntent.getActivity(mContext, 0, updateIntent, 0);
	}

	public class NotificationReciver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Each recognised action first cancels the notification, then sends the matching core
			// request.
			if (intent.getAction().equals(UPDATE_AGAIN)) {
				UpdateNotification.instance().cancel();
				CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.Download, false);
			}
			if (intent.getAction().equals(UPDATE_INSTALL)) {
				UpdateNotification.instance().cancel();
				CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.Install, false);
			}
		}

	}
}
