/*
 * Manages one download per URL: a static map keeps a single SimpleDownloader per URL, and each one
 * owns a file path, a state code and at most one SimpleDownloadThread. startDownload applies the
 * network and Wi-Fi rules, then runs the thread into a .temp file. The inner listener renames that
 * file to the final path on completion, retries failures, and reports progress, pause, error and
 * completion as app-only broadcasts and status-bar notifications. SimpleDownloaderNetwork,
 * registered from every init, pauses and resumes the downloaders in the map as connectivity
 * changes.
 */
package com.duowan.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.duowan.utils.ui.BaseUi;
import com.duowan.yb.plugin.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class SimpleDownloader {

	/**
	 * Downloads go under external storage when DeviceUtils reports an SD card, otherwise under the
	 * app cache directory.
	 */
	private static final String FILE_PATH = "/YB/Download/";
	private static final String SDCARD_DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath() + FILE_PATH;
	/**
	 * Evaluated when the class loads, so GlobalData.app must be set before this class is first
	 * used.
	 */
	private static final String PACKAGE_DOWNLOAD_DIR = GlobalData.app.getCacheDir().getAbsolutePath() + FILE_PATH;

	/**
	 * Broadcast actions; each intent carries the url extra and is limited to this app's package.
	 */
	public static final String ACTION_ON_UPDATE = SimpleDownloader.class.getName() + ".onUpdate";
	public static final String ACTION_ON_PAUSE = SimpleDownloader.class.getName() + ".onPause";
	public static final String ACTION_ON_ERROR = SimpleDownloader.class.getName() + ".onError";
	public static final String ACTION_ON_COMPLETE = SimpleDownloader.class.getName() + ".onComplete";
	
	/**
	 * Values of state. PAUSE is a user pause; NETWORK_PAUSE is a pause caused by connectivity,
	 * which checkNetwork resumes automatically.
	 */
	public static final int INIT = 1;
	public static final int DOWNLOADING = 2;
	public static final int PAUSE = 3;
	public static final int WAITING = 4;
	public static final int CANCAL = 5;
	public static final int COMPLETE = 6;
	public static final int FAIL = 7;
	public static final int NETWORK_PAUSE = 8;
	
	
	/**
	 * Keyed by URL string and shared with SimpleDownloaderNetwork, which walks it on connectivity
	 * changes.
	 */
	private static HashMap mDownloaderMap = new HashMap();

	public String mUrl;
	private String mUrlMd5;
	public String mFilePath;
	public String mTempFilePath;
	public File mFile = null;
	public File mTempFile = null;
	public int state = INIT;
	public long mFileSize = 0;
    // 通知栏显示
    public int downloadId = 0;
    public String fileName = "";
    public Intent noticionIntent = new Intent();
    /**
     * needWifi blocks starting, and pauses running downloads, when not on Wi-Fi; needNotice turns
     * posting and clearing of notifications on or off.
     */
    public boolean needWifi = true;
    public boolean needNotice = true;
	
	SimpleDownloadThread thread = null;
	
	private String mPostfix = "";
	
	public static HashMap getDownloaderMap()
	{
		return mDownloaderMap;
	}
	
	public static SimpleDownloader getInstance(String url)
	{
		return getInstance(url, 0);
	}
	
	public static SimpleDownloader getInstance(String url, long fileSize)
	{
		return getInstance(url, fileSize, null);
	}
	
	public static SimpleDownloader getInstance(String url, String filePath)
	{
		return getInstance(url, 0, filePath);
	}

	/**
	 * Returns the existing downloader for url and ignores fileSize and filePath if one was already
	 * created; otherwise creates and stores a new one.
	 */
	public static SimpleDownloader getInstance(String url, long fileSize, String filePath)
	{
		HashMap map = getDownloaderMap();
		SimpleDownloader downloader = null;
		if (map.containsKey(url))
		{
			downloader = (SimpleDownloader)map.get(url);
		}
		else
		{
			downloader = new SimpleDownloader(url, fileSize, filePath);
			map.put(url, downloader);
		}
		
		return downloader;
	}
	
	/**
	 * Adds a leading dot when missing ("apk" becomes ".apk") and clears mFilePath so init rebuilds
	 * the path; a path given to getInstance is discarded as well.
	 */
	public void setPostfix(String postfix)
	{
		mPostfix = postfix;
		if (!mPostfix.startsWith("."))
		{
			mPostfix = "." + postfix;
		}
		mFilePath = null;
		init();
	}
	
    private SimpleDownloader(String mUrl, long fileSize, String filePath) {
        this.mUrl = mUrl;
        mUrlMd5 = MD5.toMd5(mUrl);
        mFilePath = filePath;
        mFileSize = fileSize;
        
        init();
    }
    
    /**
     * 初始化了多个变量, 如mFilePath
     */
    public void init()
    {
    	SimpleDownloaderNetwork.getInstance().register();
        
		if (mFilePath == null)
		{
			if (TextUtils.isEmpty(mPostfix)) {
				String[] strs = mUrl.split("\\.");
				int len = strs.length;
				if (strs != null && len > 0)
				{
					mPostfix = strs[len - 1];
					mPostfix = "." + mPostfix;
					mPostfix = mPostfix.split("\\?")[0];
				}
			}
			
			String path = mUrlMd5 + "_" + mFileSize + mPostfix;
			if (DeviceUtils.existSDcard()) {
				mFilePath = SDCARD_DOWNLOAD_DIR + path;
			} else {
				mFilePath = PACKAGE_DOWNLOAD_DIR + path;
			}
		}
        // Data is written to the .temp file and renamed to mFilePath on completion, so an existing
        // mFile marks a finished download.
        mTempFilePath = mFilePath + ".temp";
        mTempFile = new File(mTempFilePath);
        mFile = new File(mFilePath);
		File parentFile = mFile.getParentFile(); 
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
    }
	
    /**
     * With mFileSize 0 (size unknown), any existing final file counts as complete.
     */
    public boolean hasCompleted() {
        return mFile.exists() && mFile.length() >= mFileSize;
    }
    
    /**
     * 是否已经停止，如已暂停或完成
     */
    public boolean isStop()
    {
    	// No thread means stopped; pause, cancel, completion and a final error all drop the thread
    	// reference.
    	boolean isStop = true;
    	if (thread != null){
    		isStop = thread.isStop();
    	}
    	
    	return isStop;
    }
    
	public void startDownload() {
        if (hasCompleted()) {
            listener.onComplete(mUrl);
        } else {
        	if (!NetworkUtils.isAvailable()){
        		String content = "没网络，无法下载" + fileName;
        		String action = "点击查看";
                listener.onError(new Exception(content), content, action);
                return;
        	} else {
            	if (needWifi && !NetworkUtils.isWifi()){
            		String content = "非Wifi网络，取消下载" + fileName;
            		String action = "点击查看";
                    listener.onError(new Exception(content), content, action);
                    return;
            	}
        	}
            
            // 保存以及路径需要初始化了...
            init();
            // Any previous thread is interrupted and dropped before a new one starts writing to
            // the same temp file.
            if (thread != null){
            	thread.interrupt();
            	thread = null;
            }
            // The thread resumes from the temp file's length, so a restart continues where the
            // last run stopped.
            thread = new SimpleDownloadThread(mUrl, mTempFilePath, mFileSize, listener);
            thread.start();
            // The notification is ongoing and cannot be cleared until a completion or error
            // notification replaces it.
            sendNotification("正在下载" + fileName, "点击查看", false);
        }
    }

    /**
     * The pause broadcast is sent only when a thread was running; the notification is cleared
     * either way.
     */
    public void pauseDownload() {
        state = PAUSE;
        if (thread != null) {
        	thread.pause();
        	thread = null;
			Intent intent = new Intent(ACTION_ON_PAUSE);
			intent.putExtra("url", mUrl);
			intent.setPackage(GlobalData.app.getPackageName());
			GlobalData.app.sendBroadcast(intent);
        }
        clearNotification();
    }
    
    public boolean isTempPause(){
    	return state == NETWORK_PAUSE;
    }
    
    /**
     * 暂停，设置状态为临时暂停
     */
    public void tempPause()
    {
    	SystemUtils.d("tempPause");
        pauseDownload();
        // pauseDownload sets PAUSE, so NETWORK_PAUSE must be assigned after it to mark the pause
        // as automatic.
        state = NETWORK_PAUSE;
    }
    
    /**
     * 继续已暂停或下载错误的
     */
    public void continueNetworkPause()
    {
    	SystemUtils.d("continueNetworkPause");
		// User pauses and cancels are left alone; only network pauses and failures are resumed.
		if (state == NETWORK_PAUSE || state == FAIL) {
			continueDownload();
		}
	}
    
    /**
     * 继续下载
     */
    public void continueDownload()
    {
    	SystemUtils.d("continueDownload");
    	startDownload();
    }

    /**
     * Deletes both the final and the temp file, so a later start downloads from zero.
     */
    public void cancelDownload() {
        state = CANCAL;
        if (thread != null) {
            thread.pause();
            thread = null;
        }
        if (mFile != null) {
            mFile.delete();
        }
        if (mTempFile != null) {
            mTempFile.delete();
        }

        clearNotification();
    }
    
    private void clearNotification()
    {
        if (needNotice)
        {
        	NotificationManager notificationManager = (NotificationManager) GlobalData.app
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(downloadId);
        }
    }
    
	/**
	 * Callbacks come from the download thread, and also from startDownload on the caller's thread.
	 */
	DownloadListener listener = new DownloadListener() {
		// Throttle and retry counters shared by all runs of this downloader.
		long oldTime = 0;
		int packageSize = 0;
		int errorTimes = 0;
		
		@Override
		public void onUpdate(long fileSize, long totalSize, int increaseSize) {
			state = SimpleDownloader.DOWNLOADING;
			packageSize += increaseSize;
			// Broadcasts only after more than 8 KB has accumulated, and at most once per second.
			// Example: with 3 KB chunks, the third chunk (9 KB) broadcasts if a second has passed,
			// then the count resets.
			if (packageSize > 8 * 1024) {
				long now = new Date().getTime();
				if (now - oldTime > 1000) {
					Intent intent = new Intent(ACTION_ON_UPDATE);
					intent.putExtra("url", mUrl);
					intent.putExtra("fileSize", fileSize);
					intent.putExtra("downloadedSize", totalSize);
					intent.putExtra("increaseSize", increaseSize);
					intent.setPackage(GlobalData.app.getPackageName());
					GlobalData.app.sendBroadcast(intent);
					SystemUtils.d("onUpdate, packageSize:" + packageSize
							+ ", downloadedSize:" + totalSize + ", fileSize:"
							+ fileSize);
					packageSize = 0;
					oldTime = now;
				}
			}
		}
		
		// Broadcasts the error and shows a clearable notification with default text filled in;
		// resetting errorTimes gives a later start its retries again.
		private void sendError(String message, String content, String action){
			Intent intent = new Intent(ACTION_ON_ERROR);
			intent.putExtra("error", message);
			intent.putExtra("url", mUrl);
			intent.putExtra("filePath", mFilePath);
			intent.setPackage(GlobalData.app.getPackageName());
			GlobalData.app.sendBroadcast(intent);
			
			if (content == null) {
				content = fileName + "下载失败";
			}

			if (action == null) {
				action = "点击查看";
			}
			sendNotification(content, action, true);
			errorTimes = 0;
		}

		@Override
		public void onError(Exception e, String content, String action) {
			// A null exception is ignored entirely and the state does not change.
			if (e != null) {
				e.printStackTrace();
				// 发生IO异常，很可能是磁盘满了，对这个错误进行单独特殊处理
				if (e instanceof IOException)
				{
					String message = e.getMessage();
					// ENOSPC in the message is the out-of-space error; it only adds a tip, and the
					// retry logic below still runs.
					if (message != null && message.contains("ENOSPC")) {
						BaseUi.getInstance(GlobalData.app).showTip("下载失败，请检查Sd卡是否写满了？");
					}
				} 
		        
				state = FAIL;
				SystemUtils.d("occur error, try again. errorTimes:" + errorTimes);
				// Up to two retries, skipped when the thread itself marked a network error; on the
				// download thread the retry reruns it in place, recursing; elsewhere it starts anew.
				if (errorTimes++ < 2 && !(thread != null && thread.occurError == true)) {
					if (NetworkUtils.isAvailable()) {
						if (thread != null && Thread.currentThread() == thread) {
							thread.run();
						} else {
							startDownload();
						}
					} else {
						// Without network no retry is made and the error is reported at once.
						sendError(e.getMessage(), content, action);
					}
					return;
				}

				// Retries are exhausted or the thread flagged its own failure, so the error is
				// reported and the thread dropped.
				sendError(e.getMessage(), content, action);
				if (thread != null){
					thread.interrupt();
					thread = null;
				}
			}
		}

		@Override
		public void onComplete(String url) {
			state = COMPLETE;
			SystemUtils.d("onComplete url:" + url);
			// Renaming the temp file makes hasCompleted true for later starts.
			mTempFile.renameTo(mFile);
			Intent intent = new Intent(ACTION_ON_COMPLETE);
			intent.putExtra("url", url);
			intent.putExtra("filePath", mFilePath);
			intent.setPackage(GlobalData.app.getPackageName());
			GlobalData.app.sendBroadcast(intent);
			SystemUtils.d(intent.toString());

			// Replaces the ongoing progress notification with a clearable one.
			sendNotification(fileName + "下载完毕", "点击查看", true);
			if (thread != null){
				thread.interrupt();
				thread = null;
			}
		}
	};
	
    void sendNotification(String msg, String content, boolean autoClear)
    {
        sendNotification(msg, msg, content, autoClear);
    }
    
	/**
	 * When autoClear is false, the notification is ongoing and cannot be dismissed, which suits an
	 * active download; when true, a tap dismisses it.
	 */
	private void sendNotification(String ticker, String msg, String content, boolean autoClear) {
		if (needNotice)
        {
	        Notification notification = new Notification(R.drawable.dw_yb_logo, ticker, System.currentTimeMillis());
	        notification.tickerText = ticker;
	        if (!autoClear)
	        {
	        	notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
	        }
	        else
	        {
	        	notification.flags = Notification.FLAG_AUTO_CANCEL;
	        }
	        
	        // NEW_TASK is needed because the activity is started from the application context
	        // rather than an activity.
	        noticionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        
	        // Using downloadId as the request code with FLAG_UPDATE_CURRENT makes the pending
	        // intent carry the latest noticionIntent extras.
	        PendingIntent pendingIntent = PendingIntent.getActivity(GlobalData.app,
	        		downloadId, noticionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        notification.setLatestEventInfo(GlobalData.app, msg, content,
	                pendingIntent);
	        NotificationManager notificationManager = (NotificationManager) GlobalData.app
	                .getSystemService(Context.NOTIFICATION_SERVICE);
	        // 将该id的notification加入到当前系统的notification列表，如该id已存在，则重新刷新notification
	        notificationManager.notify(downloadId, notification);
        }
	}
	
}
