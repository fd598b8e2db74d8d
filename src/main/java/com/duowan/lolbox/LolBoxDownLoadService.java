/*
 * Fetches offline game data in the background through CommonUtil into the cache directory. This
 * covers the hero list, the resource index, per-hero images and details, item lists per category,
 * and per-item icons and details. onStartCommand builds a progress notification, then runs the
 * fetch sequence on a new thread that updates the shared RemoteViews and reposts the notification
 * after each hero and each item. When the thread finishes or fails, it posts to a Handler, which
 * shows a completion notice only on success and then stops the service. The isStarted flag makes
 * later start commands show a toast instead of launching a second thread.
 */
package com.duowan.lolbox;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.network.DownloadProgressListener;
import com.duowan.network.FileDownloader;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线数据下载Service
 *@ClassName LolBoxDownLoadService
 *@PackageName com.duowan.lolbox
 */
@SuppressLint("HandlerLeak")
public class LolBoxDownLoadService extends Service {

	private String imageHost;
	private String apiHost;
	private File cache;
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews contentView;
	private PendingIntent pendingIntent;
	private Intent updateIntent;
	/**
	 * A single id is shared by the progress, completion and failure notifications, so each one
	 * replaces the previous one in the tray.
	 */
	private int notification_id = 1109524;
	/**
	 * Set just before the worker thread starts and never reset within this instance.
	 */
	private boolean isStarted = false;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		cache = CommonUtil.getCacheFile(this);
		apiHost = getResources().getString(R.string.host_api);
		imageHost = getResources().getString(R.string.host_image);
		super.onCreate();
	}

	/**
	 * Downloads path into savedir with FileDownloader and reports progress as size*100/fileSize;
	 * for example, 512 of 2048 bytes shows 25%. It relies on contentView and notificationManager
	 * having been set by createNotification.
	 */
	private void download(final String path, final File savedir) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					showNotification("离线数据下载完成", null);
				}
				LolBoxDownLoadService.this.stopSelf();
			}
		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				FileDownloader loader = new FileDownloader(
						LolBoxDownLoadService.this, path, savedir, 6);
				final int fileSize = loader.getFileSize();
				Message msg = handler.obtainMessage();
				msg.what = 0;
				try {
					loader.download(new DownloadProgressListener() {
						@Override
						public void onDownloadSize(int size) {
							Message msg = new Message();
							msg.what = 1;
							msg.getData().putInt("size", size);
							contentView.setTextViewText(
									R.id.notificationPercent, size * 100
											/ fileSize + "%");
							contentView.setProgressBar(
									R.id.notificationProgress, 100, size * 100
											/ fileSize, false);
							notificationManager.notify(notification_id,
									notification);

							// Once the full size arrives, it signals success and unzips
							// lolBoxCache.zip inside savedir into savedir itself. The fileSize > 0
							// check stops a zero-size file from counting as complete.
							if (size == fileSize && fileSize > 0) {
								msg.what = 1;
								handler.sendMessage(msg);
								try {
									CommonUtil.unZipFolder(
											savedir.getAbsolutePath()
													+ File.separator
													+ "lolBoxCache.zip",
											savedir.getAbsolutePath());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
				} catch (Exception e) {
					// On failure the message carries 0, so the handler stops the service without a
					// completion notice.
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		}).start();
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeat start while a download is running only shows a toast.
		if (isStarted) {
			DuoWanToast.makeText(this, R.string.label_is_downloading, Toast.LENGTH_LONG)
					.show();
		} else {
			cache = CommonUtil.getCacheFile(this);
			apiHost = getResources().getString(R.string.host_api);
			imageHost = getResources().getString(R.string.host_image);
			// Must run before the worker starts, because the worker and showNotification both use
			// notificationManager and contentView.
			createNotification();
			// Any message stops the service, and only what == 1 first shows the completion notice.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						showNotification("离线数据下载完成", null);
					}
					LolBoxDownLoadService.this.stopSelf();
				}
			};

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					// Defaults to 0, so any path that does not reach the end counts as failure.
					msg.what = 0;
					try {

						// 英雄数据
						CommonUtil.loadURL(apiHost + "/phone/apiHeroes.php", 0,
								cache);
						String apiPath = apiHost + "/phone/apiResource.php";
						String apiData = CommonUtil.loadURL(apiPath, 0, cache);

						// The response must contain both "hero" and "zb" arrays. A missing key
						// throws, which lands in the catch block and reports failure.
						JSONObject jsonObject = new JSONObject(apiData);
						JSONArray jsonArr = jsonObject.getJSONArray("hero");
						JSONArray jsonZbArr = jsonObject.getJSONArray("zb");
						int heroLength = jsonArr.length();
						// Progress covers heroes and items together. For example, 100 heroes and
						// 200 items give 300, so the bar reaches 33% after the last hero and 100%
						// after the last item.
						int totalSize = jsonArr.length() + jsonZbArr.length();
						for (int i = 0; i < heroLength; i++) {
							JSONObject jsobj = (JSONObject) jsonArr.get(i);
							String heroEnName = jsobj.getString("enName");
							CommonUtil.getImage(imageHost + "/abilities/"
									+ heroEnName + "_B_64x64.png", 0, cache);
							CommonUtil.getImage(imageHost + "/abilities/"
									+ heroEnName + "_Q_64x64.png", 0, cache);
							CommonUtil.getImage(imageHost + "/abilities/"
									+ heroEnName + "_W_64x64.png", 0, cache);
							CommonUtil.getImage(imageHost + "/abilities/"
									+ heroEnName + "_E_64x64.png", 0, cache);
							CommonUtil.getImage(imageHost + "/abilities/"
									+ heroEnName + "_R_64x64.png", 0, cache);
							CommonUtil.getImage(imageHost + "/champions/"
									+ heroEnName + ".jpg", 0, cache);
							String res;
							// Each hero request is tried up to three times and stops at the first
							// non-empty result. The result is otherwise unused here.
							for (int index = 0; index < 3; index++) {
								res = CommonUtil.loadURL(
										"http://db.example/lolcz/img/ku11/api/lolcz.php?championName="
												+ heroEnName + "&limit=7", 0,
										cache);
								if (res != null && !"".equals(res)) {
									break;
								}
							}

							for (int j = 0; j < 3; j++) {
								res = CommonUtil.loadURL(apiHost
										+ "/phone/apiHeroDetail.php?heroName="
										+ heroEnName, 0, cache);
								if (res != null && !"".equals(res)) {
									break;
								}
							}
							// Integer division rounds down, so with 300 total steps the first hero
							// shows 0%.
							contentView.setTextViewText(R.id.notificationPercent, (i + 1) * 100 / totalSize + "%");
							contentView.setProgressBar(R.id.notificationProgress, 100, (i + 1) * 100 / totalSize, false);
							notificationManager.notify(notification_id, notification);
						}

						// 装备数据
						CommonUtil.loadURL(apiHost
								+ "/phone/apiZBItemList.php?tag=all", 0, cache);
						CommonUtil.loadURL(apiHost
								+ "/phone/apiZBItemList.php?tag=new", 0, cache);
						CommonUtil.loadURL(apiHost
								+ "/phone/apiZBItemList.php?tag=fumo", 0, cache);
						CommonUtil.loadURL(apiHost
								+ "/phone/apiZBItemList.php?tag=movement", 0,
								cache);
						CommonUtil.loadURL(apiHost
								+ "/phone/apiZBItemList.php?tag=mana_regen", 0,
								cache);
						CommonUtil.loadURL(apiHost
								+ "/phone/apiZBItemList.php?tag=mana", 0, cache);
						CommonUtil.loadURL(apiHost
								+ "/phone/apiZBItemList.php?tag=health_regen",
								0, cache);
						CommonUtil.loadURL(apiHost
								+ "/phone/apiZBItemList.php?tag=health", 0,
								cache);
						CommonUtil.loadURL(
								apiHost
										+ "/phone/apiZBItemList.php?tag=critical_strike",
								0, cache);
						CommonUtil.loadURL(apiHost
								+ "/phone/apiZBItemList.php?tag=spell_damage",
								0, cache);
						CommonUtil.loadURL(apiHost
								+ "/phone/apiZBItemList.php?tag=armor", 0, cache);
						CommonUtil.loadURL(apiHost
								+ "/phone/apiZBItemList.php?tag=spell_block", 0,
								cache);
						CommonUtil.loadURL(apiHost
								+ "/phone/apiZBItemList.php?tag=damage", 0,
								cache);
						CommonUtil.loadURL(
								apiHost
										+ "/phone/apiZBItemList.php?tag=attack_speed",
								0, cache);
						CommonUtil.loadURL(apiHost
								+ "/phone/apiZBItemList.php?tag=life_steal", 0,
								cache);
						CommonUtil.loadURL(apiHost
								+ "/phone/apiZBItemList.php?tag=consumable", 0,
								cache);
						CommonUtil.loadURL(
								apiHost
										+ "/phone/apiZBItemList.php?tag=cooldown_reduction",
								0, cache);
						
						//下载装备图标和详情数据
						int zBlength = jsonZbArr.length();
						for (int i = 0; i < zBlength; i++) {
							// Item entries are plain strings that serve as the id in both the icon
							// path and the detail query.
							String jsobj = jsonZbArr.getString(i);
							CommonUtil.getImage(imageHost + "/zb/" + jsobj
									+ "_64x64.png", 0, cache);
							CommonUtil.loadURL(apiHost
									+ "/phone/apiItemDetail.php?id=" + jsobj, 0,
									cache);
							// Adding heroLength continues the count from where the hero loop
							// stopped.
							contentView.setTextViewText(R.id.notificationPercent, (i + heroLength + 1)*100 / totalSize + "%");
							contentView.setProgressBar(R.id.notificationProgress, 100, (i + heroLength + 1)*100 / totalSize, false);
							notificationManager.notify(notification_id, notification);
						}
						msg.what = 1;
						handler.sendMessage(msg);
					} catch (Exception e) {
						// The failure notice carries the intent that opens the settings activity,
						// so tapping it leads there.
						showNotification("离线数据下载失败", pendingIntent);
						msg.what = 0;
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				}

			};
			isStarted = true;
			new Thread(runnable).start();
		}
		// After being killed, the service is not recreated, so an interrupted download is not
		// resumed automatically.
		return START_NOT_STICKY;
	}

	/**
	 * Builds the ongoing progress notification with a custom layout at 0%. Its tap intent opens
	 * the settings activity with single-top launch, and the same intent is reused for the failure
	 * notice.
	 */
	private void createNotification() {
		String ns = Context.NOTIFICATION_SERVICE;
		notificationManager = (NotificationManager) getSystemService(ns);
		notification = new Notification();
		notification.icon = R.drawable.app_logo;
		notification.tickerText = "开始离线数据下载";
		contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
		contentView.setTextViewText(R.id.notificationTitle, "下载中");
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = contentView;
		updateIntent = new Intent(this, LolBoxSettingActivity.class);
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notification_id, notification);
	}

	/**
	 * 显示消息
	 */
	public void showNotification(String content, PendingIntent pendingIntent) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.drawable.app_logo);
		builder.setContentTitle(getResources().getString(R.string.app_name));
		builder.setContentText(content);
		if (pendingIntent != null) {
			builder.setContentIntent(pendingIntent);
		}
		Notification notification = builder.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(notification_id, notification);
	}

}
