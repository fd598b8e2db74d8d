/*
 * Starts and controls video downloads from the UI by checking storage and network, asking the user
 * when needed, and sending commands to DownloadService. Each command is an Intent whose "method"
 * extra names the action and whose "downEntity" or "downEntityList" extra carries the target. The
 * downloadExternal overloads build or take a DownEntity, write its status through
 * DownloadProvider, and then call checkNetworkAndDL. That method either calls startDL at once or
 * defers it to a dialog. startDL shows a playback prompt instead of starting the service when the
 * stored status is 4.
 */
package com.duowan.lolbox.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Parcelable;
import android.widget.Toast;

import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.service.DownloadService;
import com.duowan.lolbox.download.utils.DebugLog;
import com.duowan.lolvideo.videoserver.domain.Provider;

import java.util.ArrayList;

public class VideoHandler {

	private static final String TAG = VideoHandler.class.getSimpleName();

	/**
	 * Returns whether a network is connected, not whether the download began: on a non-wifi
	 * connection it returns true at once and the choice is made later in the dialog. On confirm,
	 * runner replaces the default startDL; on decline, cacelRunner runs if given.
	 */
	public static boolean checkNetworkAndDL(final Context context, final DownEntity downEntity, final Runnable runner,
		final Runnable cacelRunner) {
		final ConnectionDetector connectionDetector = new ConnectionDetector(context);
		boolean netIsConn = true;
		// 检测网络连接
		NetworkInfo networkInfo = connectionDetector.getActiveNetworkInfo();
		if ((networkInfo != null) && networkInfo.isConnected()) {

			// Only TYPE_WIFI starts without asking; every other connected type goes to the
			// confirmation dialog.
			switch (networkInfo.getType()) {
			// wifi网络直接下载
			case ConnectivityManager.TYPE_WIFI:
				DebugLog.d(TAG, "networkInfo.getType() : " + networkInfo.getType());
				startDL(context, downEntity);

				break;
			// 非wifi网络给出提示
			default:
				final HoloDialog adialog = new HoloAlertDialog.Builder(context).setMessage("确定使用2G/3G手机流量下载？").create();
				adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						adialog.cancel();
						if (runner != null) {
							runner.run();
						} else {
							startDL(context, downEntity);
						}
					}
				});
				adialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						adialog.cancel();
						if (cacelRunner != null) {
							cacelRunner.run();
						}

					}
				});
				adialog.show();

				break;
			}
		} else {

			// With no active or connected network, nothing starts and the caller gets false.
			Toast.makeText(context, "网络状况不好，请检查网络连接", Toast.LENGTH_SHORT).show();
			netIsConn = false;

		}

		return netIsConn;
	}

	public static void playForTips(final Context context, final DownEntity downEntity) {

		final HoloDialog adialog = new HoloAlertDialog.Builder(context).setMessage("视频已下载完成，是否马上播放？").create();
		adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				adialog.cancel();
				VideoPlayHandler videoPlayHandler = new VideoPlayHandler(context);
				videoPlayHandler.play(downEntity);
			}
		});
		adialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				adialog.cancel();
			}
		});
		adialog.show();
	}

	/**
	 * Stores status 0 before the network check and stores 2 if the network is down or the user
	 * declines mobile data, so the stored status follows the outcome.
	 */
	public static void downloadExternal(final Context context, final DownEntity downEntity) {

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
			&& Environment.getExternalStorageDirectory().exists()) {
			DownloadProvider.setDLVideoStatus(downEntity, 0);
			boolean isConn = VideoHandler.checkNetworkAndDL(context, downEntity, null, new Runnable() {

				public void run() {
					DownloadProvider.setDLVideoStatus(downEntity, 2);
				}
			});

			if (!isConn) {
				DownloadProvider.setDLVideoStatus(downEntity, 2);
			}
		} else {
			// Without mounted external storage, the same flow runs only after the user confirms;
			// declining leaves the stored status unchanged.
			final HoloDialog adialog = new HoloAlertDialog.Builder(context).setMessage("由于你的手机没有外置存储卡，下载到手机内存可能会占用较多空间，还可能引起播放出错问题，是否继续下载？").create();
			adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					adialog.cancel();
					DownloadProvider.setDLVideoStatus(downEntity, 0);
					boolean isConn = VideoHandler.checkNetworkAndDL(context, downEntity, null, new Runnable() {

						public void run() {
							DownloadProvider.setDLVideoStatus(downEntity, 2);
						}
					});

					if (!isConn) {
						DownloadProvider.setDLVideoStatus(downEntity, 2);
					}
				}
			});
			adialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					adialog.cancel();
				}
			});
			adialog.show();

		}

	}

	/**
	 * Behaves the same as downloadDwExternal, since both pass the DUOWAN provider name.
	 */
	public static void downloadExternal(Context context, String videoId, String title, String videoImageSrc) {

		downloadExternal(context, videoId, title, videoImageSrc, Provider.DUOWAN.name());

	}

	public static void downloadLetvExternal(Context context, String videoId, String title, String videoImageSrc) {
		downloadExternal(context, videoId, title, videoImageSrc, Provider.LETV.name());

	}

	public static void downloadDwExternal(Context context, String videoId, String title, String videoImageSrc) {
		downloadExternal(context, videoId, title, videoImageSrc, Provider.DUOWAN.name());
	}

	/**
	 * Builds a single-segment entity from a bare id. Example: videoId "123" gives pageUrl
	 * "123_pageurl" and down_ids [{"seg_num":1,"vid":"123"}]; because downSegTotalNum is 1,
	 * getOrderTitleForSeg shows only the title.
	 */
	public static void downloadExternal(Context context, String videoId, String title, String videoImageSrc,
		String videoFrom) {

		final DownEntity downEntity = new DownEntity();
		downEntity.downId = videoId;
		downEntity.pageUrl = videoId + "_pageurl";
		downEntity.downProvider = videoFrom;
		downEntity.downTitle = title;
		downEntity.downSegTotalNum = 1;
		downEntity.downImgUrl = videoImageSrc;
		downEntity.down_ids = "[{\"seg_num\":1,\"vid\":\"" + videoId + "\"}]";
		downloadExternal(context, downEntity);

	}

	/**
	 * Status 4 opens the play prompt instead of contacting the service; any other stored status
	 * sends "start".
	 */
	public static void startDL(Context context, DownEntity downEntity) {
		int dlStatus = DownloadProvider.getDLVideoStatus(downEntity);
		DebugLog.d(TAG, "--startDownload---dlStatus: " + dlStatus);

		if (dlStatus == 4) {
			playForTips(context, downEntity);
		} else {
			// The context is cast to Activity before startService, so callers of this and of every
			// method below must pass an Activity, or a ClassCastException is thrown.
			Intent target = new Intent();
			target.putExtra("downEntity", (Parcelable) downEntity);
			target.putExtra("method", "start");
			target.setClass(context, DownloadService.class);
			((Activity) context).startService(target);
		}
	}

	public static void pauseDL(Context context, DownEntity downEntity) {

		Intent target = new Intent();
		target.putExtra("downEntity", (Parcelable) downEntity);
		target.putExtra("method", "pause");
		target.setClass(context, DownloadService.class);
		((Activity) context).startService(target);
	}

	public static void stopDL(Context context, DownEntity downEntity) {

		Intent target = new Intent();
		target.putExtra("downEntity", (Parcelable) downEntity);
		target.putExtra("method", "stop");
		target.setClass(context, DownloadService.class);
		((Activity) context).startService(target);
	}

	/**
	 * Sends the same "stopService" command as stopService, with no entity attached.
	 */
	public static void stopDL(Context context) {

		Intent target = new Intent();
		target.putExtra("method", "stopService");
		target.setClass(context, DownloadService.class);
		((Activity) context).startService(target);
	}

	/**
	 * Differs from stopDL only in its method string, "stopCheckMemory"; resumeDLForCheckMemory
	 * likewise sends "resumeCheckMemory".
	 */
	public static void stopDLForCheckMemory(Context context, DownEntity downEntity) {

		Intent target = new Intent();
		target.putExtra("downEntity", (Parcelable) downEntity);
		target.putExtra("method", "stopCheckMemory");
		target.setClass(context, DownloadService.class);
		((Activity) context).startService(target);

	}

	public static void resumeDLForCheckMemory(Context context, DownEntity downEntity) {

		Intent target = new Intent();
		target.putExtra("downEntity", (Parcelable) downEntity);
		target.putExtra("method", "resumeCheckMemory");
		target.setClass(context, DownloadService.class);
		((Activity) context).startService(target);

	}

	/**
	 * The ArrayList goes in through the Serializable putExtra overload under "downEntityList", the
	 * key shared with deleteAllDL and deleteMultiDL.
	 */
	public static void stopAllDL(Context context, ArrayList<DownEntity> videolist) {
		Intent target = new Intent();
		target.putExtra("downEntityList", videolist);
		target.putExtra("method", "stopAll");
		target.setClass(context, DownloadService.class);
		((Activity) context).startService(target);
	}

	public static void deleteDL(Context context, DownEntity downEntity) {

		Intent target = new Intent();
		target.putExtra("downEntity", (Parcelable) downEntity);
		target.putExtra("method", "deleteDL");
		target.setClass(context, DownloadService.class);
		((Activity) context).startService(target);
	}

	public static void deleteAllDL(Context context, ArrayList<DownEntity> videolist) {

		Intent target = new Intent();
		target.putExtra("downEntityList", videolist);
		target.putExtra("method", "deleteAllDL");
		target.setClass(context, DownloadService.class);
		((Activity) context).startService(target);

	}

	public static void deleteMultiDL(Context context, ArrayList<DownEntity> videolist) {

		Intent target = new Intent();
		target.putExtra("downEntityList", videolist);
		target.putExtra("method", "deleteMultiDL");
		target.setClass(context, DownloadService.class);

		((Activity) context).startService(target);

	}

	/**
	 * Sends only the method "checkDLStatus", with no entity or list.
	 */
	public static void checkDLStatus(Context context) {
		Intent target = new Intent();
		target.putExtra("method", "checkDLStatus");
		target.setClass(context, DownloadService.class);
		((Activity) context).startService(target);
	}

	public static void stopService(Context context) {

		Intent target = new Intent();
		target.putExtra("method", "stopService");
		target.setClass(context, DownloadService.class);
		((Activity) context).startService(target);

	}

}
