/*
 * Holds the download module's process-wide settings in static fields and builds its storage paths
 * from them. init must run first with a Context: it creates the preference service, touches the
 * database manager singleton, creates the video and image folders, loads download.properties from
 * assets and hands the service name to ServiceManager, setting isInit only if no exception escapes
 * these steps. Each path getter picks its base the same way: the card path saved in preferences
 * when external storage is mounted and that setting is non-empty, else the external storage root,
 * else the app's internal files directory. Until init runs, mContext and preferenceService are
 * null, so the getters fall back or return null.
 */
package com.duowan.lolbox.download.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.duowan.lolbox.download.DownloadPreferenceService;
import com.duowan.lolbox.download.VideoDownQuality;
import com.duowan.lolbox.download.db.DatabaseHelper;
import com.duowan.lolbox.download.db.DownFileDBManager;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.service.ServiceManager;
import com.duowan.lolbox.download.utils.DebugLog;
import com.duowan.lolbox.download.utils.StorageUtils;
import com.duowan.lolbox.download.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 下载模块系统配置
 * 
 */
public class SysDownConfig {

	/**
	 * Set only by init; the path getters and isUseNewUI read it.
	 */
	private static Context mContext;

	/**
	 * Source of the saved card path and the video quality; null until init or
	 * initDLPreferenceService runs.
	 */
	public static DownloadPreferenceService preferenceService;

	public static String sqliteFile = "lolboxvideo.db";
	public static int sqliteVersion = 1;
	/**
	 * Stored here by setSQLiteHelper; nothing in this class creates it.
	 */
	private static DatabaseHelper mDatabaseHelper;

	public static String localStorepath = "LolBoxVideoCache";// 下载根目录
	public static String lolboxlocalStorepath = "lolBoxCache";// lolbox新的目录
	/**
	 * Relative path, e.g. "LolBoxVideoCache/videos" where the separator is "/"; getDLSavePath and
	 * checkDownFileDirAvailable prefix it with a storage root.
	 */
	public static String localvideopath = localStorepath + File.separator + "videos";

	/**
	 * The image folder sits under the separate lolBoxCache root, not under the video cache root.
	 */
	public final static String imagesPath = lolboxlocalStorepath + File.separator + "images";// 图片目录

	/**
	 * Becomes true only after all of init's steps finish without an exception; isUseNewUI answers
	 * false while it is false.
	 */
	public static boolean isInit = false;
	public static DownloadPreferenceService getPreferenceService() {
		return preferenceService;
	}

	/**
	 * Stays null until initProperties succeeds in creating it; the name getters return their
	 * defaults only while it is null.
	 */
	private static Properties properties;

	/**
	 * Used as the service name only when download.properties was never loaded.
	 */
	public static String DEF_SERVICE_NAME = "com.duowan.lolbox.download.service.downloadService";
	public static String DEF_NOTIFICTION_NAME = "com.duowan.lolbox.download.service.DownloadMainTabActivity";
	/**
	 * 初始化服务需要的参数
	 * 
	 * @param context
	 *            全局 Context
	 */
	public static void init(Context context) {
		// Order matters: the preference service must exist before initFileDir, because the save
		// paths read the card setting from it. An exception escaping any step skips the remaining
		// steps and leaves isInit false.
		try {
			SysDownConfig.mContext = context;
			initDLPreferenceService();
			initDBManager();
			initFileDir();
			initProperties();
			setServiceName(getDownServiceName());
			isInit = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Set through setExtCallback and read through getExtCallback; null until set.
	 */
	public static ExtNotifyCallback<DownEntity> extNotifyCallback;

	/**
	 * 功能：初始化preferenceservice
	 */
	public static void initDLPreferenceService() {
		preferenceService = new DownloadPreferenceService(mContext);
	}

	/**
	 * 初始化元数据库
	 */
	public static void initDBManager() {
		// Only calls getInstance and drops the result, so whatever the singleton does on first
		// access happens during init.
		DownFileDBManager.getInstance();
	}

	public static void initProperties() {
		InputStream is = null;
		try {
			is = mContext.getAssets().open("download.properties");
			// If the asset cannot be opened, this line is never reached and properties stays null,
			// so the getters return the defaults.
			properties = new Properties();
			properties.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the asset stream whether or not loading failed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String getDownServiceName() {
		if (properties != null) {
			// Once the file is loaded, a missing key yields null rather than DEF_SERVICE_NAME, and
			// init passes that value straight to ServiceManager.
			return properties.getProperty("down_service_name");
		} else {
			return DEF_SERVICE_NAME;
		}
	}
	
	public static String getNotificationActivityName(){
		if (properties != null) {
			// Same rule here: a loaded file without this key gives null.
			return properties.getProperty("down_notification_activity");
		} else {
			return DEF_NOTIFICTION_NAME;
		}
	}
	/**
	 * 初始化本地文件夹
	 */
	public static boolean initFileDir() {
		// If a path getter returns null, new File(null) throws, the exception is swallowed and the
		// method returns false.
		boolean isInitSuccess = false;
		try {
			File file = new File(getDLSavePath());
			if (!file.exists()) {
				isInitSuccess = file.mkdirs();
			} else {
				isInitSuccess = true;
			}
			file = new File(getImgSavePath());
			if (!file.exists()) {
				// The &= keeps a failure from the video folder; mkdirs returns false when the
				// folder could not be created.
				isInitSuccess &= file.mkdirs();
			} else {
				isInitSuccess = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return isInitSuccess;
	}

	/**
	 * 检查并创建存储根目录下的视频下载目录
	 * 
	 * @param rootDir
	 *            存储根目录
	 */
	public static boolean checkDownFileDirAvailable(String rootDir) {
		boolean isInitSuccess = false;
		try {
			// E.g. rootDir "/mnt/card" gives "/mnt/card/LolBoxVideoCache/videos" with "/"
			// separators.
			String filepath = rootDir + File.separator + localvideopath;
			File file = new File(filepath);
			if (!file.exists()) {
				isInitSuccess = file.mkdirs();
			} else {
				isInitSuccess = true;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return isInitSuccess;
	}

	public static Context getContext() {
		return mContext;
	}

	public static void setServiceName(String serviceName) {
		// Forwards the name; ServiceManager keeps it.
		ServiceManager.setServiceName(serviceName);
	}

	public static String getDLSavePath() {
		String filepath = null;
		try {
			// External storage counts only when it is mounted and its root directory exists;
			// otherwise the internal files dir is used, which needs mContext set by init.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {

				// A saved card path overrides the default external root, e.g. setting "/mnt/ext"
				// gives "/mnt/ext/LolBoxVideoCache/videos".
				if (null != (preferenceService) && !StringUtils.isEmpty(preferenceService.getSDCardSetting())) {

					filepath = preferenceService.getSDCardSetting() + File.separator + localvideopath;

				} else {
					filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + localvideopath;
				}

			} else {
				filepath = mContext.getFilesDir().getAbsolutePath() + File.separator + localvideopath;
			}

		} catch (Exception e) {
			// Any exception, including a null mContext on the internal branch, is swallowed and
			// the method returns null.
			e.printStackTrace();
		}
		return filepath;
	}

	public static String getImgSavePath() {
		// Same base choice as getDLSavePath, with imagesPath (lolBoxCache/images) appended
		// instead.
		String filepath = null;
		try {

			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {

				if (null != (preferenceService) && !StringUtils.isEmpty(preferenceService.getSDCardSetting())) {

					filepath = preferenceService.getSDCardSetting() + File.separator + imagesPath;

				} else {
					filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + imagesPath;
				}

			} else {
				filepath = mContext.getFilesDir().getAbsolutePath() + File.separator + imagesPath;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return filepath;
	}

	// 根目录
	public static String getRootPath() {
		// Same base choice as getDLSavePath but ends at LolBoxVideoCache, the parent of the videos
		// folder.
		String filepath = null;
		try {

			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {

				if (null != (preferenceService) && !StringUtils.isEmpty(preferenceService.getSDCardSetting())) {

					filepath = preferenceService.getSDCardSetting() + File.separator + localStorepath;
				} else {
					filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + localStorepath;
				}
			} else {
				filepath = mContext.getFilesDir().getAbsolutePath() + File.separator + localStorepath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filepath;
	}

	public static String getLolBoxRootPath() {
		// Same base choice, ending at lolBoxCache, the parent of the images folder.
		String filepath = null;
		try {

			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {

				if (null != (preferenceService) && !StringUtils.isEmpty(preferenceService.getSDCardSetting())) {

					filepath = preferenceService.getSDCardSetting() + File.separator + lolboxlocalStorepath;
				} else {
					filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + lolboxlocalStorepath;
				}
			} else {
				filepath = mContext.getFilesDir().getAbsolutePath() + File.separator + lolboxlocalStorepath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filepath;
	}

	/**
	 * 设置DBHelper
	 */
	public static void setSQLiteHelper(DatabaseHelper dbHelper) {
		mDatabaseHelper = dbHelper;
	}

	public static DatabaseHelper getSQLiteHelper() {
		return mDatabaseHelper;
	}

	/**
	 * 设置DEBUG模式
	 * 
	 * @param isDebug
	 */
	public static void setDebugEnabled(boolean isDebug) {
		// Forwards the flag to DebugLog, which holds the setting.
		DebugLog.setDebugLogging(isDebug);
	}

	public static boolean isVideoQualityHD() {
		boolean isHD = false;

		try {
			// Only a setting equal to the hd2 enum name, ignoring case, counts as HD; an empty
			// setting or no preference service gives false.
			if (null != preferenceService && !StringUtils.isEmpty(preferenceService.getVQualitySetting())) {
				if (VideoDownQuality.hd2.name().equalsIgnoreCase(preferenceService.getVQualitySetting())) {
					isHD = true;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return isHD;
	}

	/**
	 * 提供磁盘卡根目录判断
	 */
	public static String getStorageRootDir() {
		// Unlike the path getters, this falls back to StorageUtils' default root instead of the
		// internal files dir, and uses the saved card path only when it is non-empty and external
		// storage is mounted with an existing root.
		return (null != preferenceService && !StringUtils.isEmpty(preferenceService.getSDCardSetting()) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment
				.getExternalStorageDirectory().exists()) ? preferenceService.getSDCardSetting() : StorageUtils.getDefaultExternalStorageRootDirectory();
	}

	/**
	 * 返回扩展回调
	 */
	public static ExtNotifyCallback<DownEntity> getExtCallback() {
		return extNotifyCallback;
	}

	/**
	 * 设置回调
	 * 
	 * @param callback
	 */
	public static void setExtCallback(ExtNotifyCallback<DownEntity> callback) {
		extNotifyCallback = callback;
	}
	
	/**
	 * 重置下载完成设置及红点设置
	 */
	public static void resetAllDownFinishSetting(boolean isTorN){
		// Both the download-finished flag and the red-dot flag get the same value; before init
		// nothing is saved.
		if(null != preferenceService){
			preferenceService.saveDownFinishedSetting(isTorN);
			preferenceService.saveDownFinishedRedDotSetting(isTorN);
		}
	}
	/**
	 * 根据当前的版本代码,返回UI信息
	 */
	public static boolean isUseNewUI(){
		boolean isNewUI = false;
		// Before init completes this answers false without touching the package manager.
		if(isInit==false || mContext==null) return isNewUI;
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			// 版本代码大于224时使用新UI
			if(packageInfo != null && packageInfo.versionCode>224) isNewUI=true;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package leaves the answer false.
			e.printStackTrace();
		}
		return isNewUI;
	}
}
