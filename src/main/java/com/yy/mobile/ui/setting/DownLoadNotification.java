/*
 * Shows download progress from the core's download module in one status-bar notification. The
 * shared instance must get init with a context before any callback. init registers the object as a
 * CoreManager client and creates the manager, builder and pending intent that every callback uses.
 * setNotificationInfo fills in ticker, title and text, onDownLoadProgress moves the bar, and a
 * successful result removes the notification. All of them post under one id, so each call replaces
 * what was shown before.
 */
package com.yy.mobile.ui.setting;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.download.DownLoadFileInfo;
import com.garvato.core.download.DownLoadResult;
import com.garvato.core.download.IDownLoadClient;
import com.garvato.yylive.R;

/**
 * 资源下载的通知栏显示
 */
public class DownLoadNotification implements IDownLoadClient{

	private NotificationManager downLoadNotificationManager = null;
	private NotificationCompat.Builder downLoadNotification = null;
	private Context mContext;
	/**
	 * Every notify and cancel uses this id, so only one download notification is shown at a time.
	 */
	private Integer notifyId = 1000;
	private Intent downLoadIntent = null;
	private PendingIntent downLoadPendingIntent = null;
	protected DownLoadFileInfo mDownLoadFileInfo;

	/**
	 * Created when the class loads; instance() hands out this same object.
	 */
	private static DownLoadNotification instance = new DownLoadNotification();

	public static synchronized  DownLoadNotification instance(){
		return instance;
	}

	public void init(Context context) {
		// Any failure in this block is logged and not rethrown, and fields not yet reached stay
		// null.
		try {
			CoreManager.addClient(this);

			this.mContext = context;
			downLoadNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			downLoadNotification = new NotificationCompat.Builder(mContext);
			downLoadNotification.setSmallIcon(android.R.drawable.stat_sys_download);
			downLoadIntent = new Intent("DOWNLOAD");
			// Tapping the notification fires an activity launch for the implicit action DOWNLOAD.
			downLoadPendingIntent = PendingIntent.getActivity(mContext, 0, downLoadIntent, 0);
		}catch(Throwable e){
			MLog.error(this,e);
		}
	}

	@Override
	public void onDownLoadProgress(long progress, long max) {
		// The builder is reused across calls, so the title and text set earlier stay while only
		// the bar changes. Both longs are cast to int.
		downLoadNotification.setProgress((int)max, (int)progress, false);
		downLoadNotification.setContentIntent(downLoadPendingIntent);
		downLoadNotificationManager.notify(notifyId, downLoadNotification.build());
	}

	@Override
	public void setNotificationInfo( DownLoadFileInfo downLoadFileInfo, int remainFileNums) {
		// A null info leaves the notification untouched.
		if(downLoadFileInfo == null) {
			return;
		}

		mDownLoadFileInfo = downLoadFileInfo;

		downLoadNotification.setTicker("开始下载  " + downLoadFileInfo.fileName);
		downLoadNotification.setContentText(mDownLoadFileInfo.fileDescription);
		downLoadNotification.setContentIntent(downLoadPendingIntent);
		// Falls back to the download_start string when the file name is empty.
		downLoadNotification.setContentTitle(FP.empty(mDownLoadFileInfo.fileName) ? mContext.getString(R.string.download_start) : mDownLoadFileInfo.fileName);
		downLoadNotificationManager.notify(notifyId, downLoadNotification.build());
	}
	@Override
	public void onDownLoadResult(DownLoadResult downLoadResult) {
		// Only DownloadSuccess cancels the notification; any other result leaves the last one
		// showing.
		switch (downLoadResult) {
		case DownloadSuccess:
			downLoadNotificationManager.cancel(notifyId);
			break;
		default:
			break;
		}
	}
}
