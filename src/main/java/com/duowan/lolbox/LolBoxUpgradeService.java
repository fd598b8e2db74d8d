/*
 * Downloads an upgrade APK, named by the start intent's extras, into the cache directory and shows
 * its progress in a notification. On completion it checks the file and opens the system installer.
 * onStartCommand stores apkName and downUrl, posts the first notification, then starts a worker
 * thread. The download listener updates the notification and sends a result message to a
 * main-thread handler, which installs or reports failure and then stops the service. All
 * notifications use notification_id, so each post replaces the last one.
 */
package com.duowan.lolbox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.duowan.lolbox.notification.NotificationCenter;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.SafetyUtils;
import com.duowan.okhttp.ProgressDownloader;
import com.duowan.okhttp.ProgressResponseBody;

import java.io.File;

public class LolBoxUpgradeService extends Service { 
	private File cache;
	private NotificationManager notificationManager;
	private Notification notification;
	private NotificationCompat.Builder builder;
	private Intent updateIntent;
	private PendingIntent pendingIntent;
	private String apkName;
	private String downUrl;
	private int notification_id = 1233;

   
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override 
	public int onStartCommand(Intent intent, int flags, int startId) {
	    // A null intent or a missing extra starts nothing; START_NOT_STICKY keeps the system from
	    // restarting the service after it is killed.
	    if (intent != null) {
	    	apkName = intent.getStringExtra("apkName");
	    	downUrl = intent.getStringExtra("downLoadUrl");
	    	if(downUrl != null && apkName != null) {
	    		try {
	    			cache = CommonUtil.getCacheFile(this);
	        		//创建通知
	        		createNotification();
	        		// 创建下载线程
	        		createThread();
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
		}
	    return START_NOT_STICKY;
	}
	
	private void createNotification(){
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		builder = NotificationCenter.getInstance().buildNotificationCompat("连接中");
		builder.setContentTitle("开始下载");
		builder.setContentText("连接中");
		// Progress is indeterminate while connecting; update switches to a 0 to 100 bar once bytes
		// arrive.
		builder.setProgress(0,0,true);
		builder.setDefaults(0);
		
		// Tapping the notification opens the settings activity, reusing it if it is already on
		// top.
		updateIntent = new Intent(this,LolBoxSettingActivity.class);
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(this,0,updateIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		//提交通知
		notification = builder.build();
		notificationManager.notify(notification_id, notification);
	}
	private void createThread(){
		final Handler handler = new Handler() {  
		    @Override  
		    public void handleMessage(Message msg) {  
		       switch (msg.what){
		       case DOWN_OK: {
		    	   // 安装文件
		    	   installApk();
		    	   break;
		   		}
		       case DOWN_ERROR: {
		    	  showNotification(apkName,"下载失败");
		    	  break;
		   		}
		       default:
		    	  break;
		       }
		       // The service stops after any message, whether success or failure.
		       stopSelf();
		    }  
		};       
		final Message message = new Message();
		new Thread(new Runnable() {
				@SuppressWarnings("resource")
				@Override
				public void run() {
					try {
						ProgressDownloader downloader = new ProgressDownloader(downUrl, new File(cache.getAbsolutePath() + File.separator + apkName), new ProgressResponseBody.ProgressListener() {
							int down_step = 5; // 提示间隔
							long totalSize;
							long downloadCount = 0;
							int updateCount = 0;
	
							@Override
							public void onPreExecute(long contentLength) {
								totalSize = contentLength;
							}
							
							@Override
							public void update(long totalBytes, boolean done) {
								if (done) {
									message.what = DOWN_OK;
									handler.sendMessage(message);
								} else {
									downloadCount = totalBytes;
									// updateCount moves in steps of 5, and only when the
									// downloaded percentage is at least 5 above it; the first call
									// always shows 5%. For example, with 1000 bytes total and 120
									// received, 12 - 5 = 7 >= 5, so the bar moves from 5 to 10.
									if(updateCount == 0 || downloadCount * 100 / totalSize - down_step >= updateCount) {
										updateCount += down_step;
										builder.setProgress(100, updateCount, false);
										builder.setContentText(String.format("%s%%", updateCount));
										// 进度更新
										notificationManager.notify(notification_id, builder.build());
						    		}
								}
							}
	
							@Override
							public void onError(Exception e) {
								// The progress notification is removed first; the handler then
								// posts a failure notice under the same id.
								notificationManager.cancel(notification_id);
								message.what = DOWN_ERROR;
								handler.sendMessage(message);
							}
						});
						downloader.download();
						
					} catch (Exception e) {
						message.what = DOWN_ERROR;
						e.printStackTrace();
						handler.sendMessage(message);
					}
				}
		}).start();
	}
	
	
	public static final byte DOWN_OK = 1;
	public static final byte DOWN_ERROR = 2;
	static int TIMEOUT = 30000;

	void installApk() {
		Context ctx = getApplicationContext();
		File file = new File(cache, apkName);
		// Installation goes ahead only if the file check, the package name check and the signature
		// check all pass; a failed name check also deletes the file.
		if (!SafetyUtils.checkFile(file, ctx)) {
			return;
		}
		if (!SafetyUtils.checkPagakgeName(ctx, file)) {
			Toast.makeText(ctx, "升级包被恶意软件篡改 请重新升级下载安装", Toast.LENGTH_SHORT).show();
			file.delete();
			return;
		}
		int  checkResult = SafetyUtils.checkPagakgeSign(ctx, file);
		
		switch (checkResult) {
		// A signature result of 0 opens the installer for the cached file at once and leaves a
		// notification; 3 and 4 show a toast, and any other result returns silently.
		case 0:
			Uri uri = Uri.fromFile(new File(cache,apkName));
            Intent installIntent = new Intent(Intent.ACTION_VIEW);    
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            pendingIntent = PendingIntent.getActivity(this, 0, installIntent, 0);
            try {
				pendingIntent.send();
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}
            showNotification(apkName,"下载成功，点击安装");
            return;
		case 3:
			Toast.makeText(ctx, "升级包安全校验失败 请重新升级", Toast.LENGTH_SHORT).show();
			return;
		case 4:
			Toast.makeText(ctx, "升级包为盗版应用 请重新升级", Toast.LENGTH_SHORT).show();
			return;
		default:
			return;
		}
	}
	/**
	 * Replaces builder with a new one built for msg and posts it under notification_id, replacing
	 * whatever notification is showing.
	 */
	public void showNotification(String title,String msg) {
	    builder = NotificationCenter.getInstance().buildNotificationCompat(msg);
		//增加提示信息
		builder.setContentTitle(title);
		builder.setContentText(msg);
		//提交通知
		notification = builder.build();
		notificationManager.notify(notification_id, notification);
    }
}
