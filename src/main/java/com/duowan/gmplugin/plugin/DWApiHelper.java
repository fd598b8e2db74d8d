/*
 * Helper that locates, unpacks and launches the app currently selected from AppBase. reset chooses
 * the app, records it in GlobalData and derives a cache APK path; the other methods work on that
 * choice, so reset must run first, which the constructor does. Plugin apps run from the newest
 * file in the host's plugin folder, resolved once and memoised in a static map shared by all
 * helpers; non-plugin apps are checked and launched as installed packages. replaceApk unpacks an
 * APK into a target folder by way of a temp subfolder.
 */
package com.duowan.gmplugin.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.duowan.gmplugin.utils.FileHandler;
import com.duowan.gmplugin.utils.GlobalData;
import com.duowan.gmplugin.utils.SystemUtils;
import com.duowan.plugin.base.HostApiFactoryImp;
import com.duowan.plugin.base.activity.DWActivityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DWApiHelper {
	/**
	 * Maps an AppBase name to its chosen plugin APK path; hasApp drops an entry when that APK
	 * can't be parsed.
	 */
	private static Map<String, String> mDexPathMap = new HashMap<String, String>();
	private String mCachePath;
	private String localPluginName;
	private Context mContext;
	private AppBase mAppInfo;

	public DWApiHelper(Context context) {
		mContext = context;
		// Uses the app ID already in GlobalData; if that is below 1, mAppInfo stays null until
		// reset gets a valid ID.
		reset(GlobalData.getAppId());
	}
	public void reset(int appId) {
		if (appId < 1) {
			return;
		}
		if (appId != GlobalData.getAppId()) {
			GlobalData.setAppId(appId);
		}
		// Reads the ID back from GlobalData; with the YBClient fallback an unknown ID selects
		// YBClient. Example: appId 13 selects GameCenter, giving GameCenter.apk in the cache dir.
		mAppInfo = AppBase.getAppBaseByID(GlobalData.getAppId());
		localPluginName = mAppInfo.name() + ".apk";
		mCachePath = mContext.getCacheDir().getAbsolutePath() + "/" + localPluginName;
	}

	public boolean hasAssetsApk() {
		// An existing cache copy counts as present; otherwise the asset with the same name is
		// copied into the cache.
		File cacheFile = new File(mCachePath);
		if (cacheFile.exists()) {
			return true;
		}
		return retrieveApkFromAssets(mContext, localPluginName, cacheFile);
	}

	// 检测应用是否已安装，未安装时从assets取出apk并安装
	public boolean detectMobile() {
		// Returns whether the package was already installed; the install attempted below never
		// changes the return value.
		boolean result = SystemUtils.hasInstall(mAppInfo.packageName);
		if (!result) {
			File targetFile = new File(mCachePath);
			if (!targetFile.exists()) {
				retrieveApkFromAssets(mContext, localPluginName, targetFile);
			}
			File assertFile = new File(mCachePath);
			if (assertFile.exists()) {
				SystemUtils.chmod("644", mCachePath);
				SystemUtils.installApk(mCachePath);
			}

		}

		return result;
	}

	/**
	 * Copies the asset in 1 KB chunks; any IOException, including a missing asset, gives false.
	 */
	public boolean retrieveApkFromAssets(Context context, String fileName, File targetFile) {
		boolean retrieveResult = false;
		try {
			InputStream is = context.getAssets().open(fileName);
			targetFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(targetFile);
			byte[] temp = new byte[1024];
			int i = 0;
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			retrieveResult = true;
		} catch (IOException e) {
		}
		return retrieveResult;
	}

	public String getAppIndexActivityClass() {
		return mAppInfo.launcherActivity;
	}

	public String getDexPath() {
		return getNonInstallPackagePath(mAppInfo.name());
	}

	public AppBase getAppBase() {
		return mAppInfo;
	}

	public Intent getIntent(Context context, String className) {
		Intent intent;
		// Plugin apps get an Intent from DWActivityUtils for the chosen APK path; installed apps
		// get an explicit component in their own package.
		if (mAppInfo.isPlugin) {
			intent = DWActivityUtils.getPluginIntent(context, getDexPath(), className);
		} else {
			intent = new Intent();
			intent.setClassName(mAppInfo.packageName, className);
		}
		return intent;
	}

	public boolean hasApp() {
		boolean bRet = false;
		if (mAppInfo.isPlugin) {
			File apkFile = new File(getDexPath());
			// A plugin counts as present only when its APK exists and parses to the expected
			// package name; a parse failure evicts the memoised path so the next lookup rescans
			// the folder.
			if (apkFile.isFile() && apkFile.exists()) {
				// 无法解析包信息时清除缓存的路径
				PackageInfo pi = SystemUtils.getChildApkPackageInfo(apkFile.getAbsolutePath());
				if (pi != null) {
					bRet = mAppInfo.packageName.equals(pi.packageName);
				} else {
					mDexPathMap.remove(mAppInfo.name());
				}
			}
		} else {
			bRet = SystemUtils.hasInstall(mAppInfo.packageName);
		}
		return bRet;
	}

	public static String getNonInstallPackagePath(String appName) {
		// Picks the most recently modified file in the app's plugin folder, deleting each file not
		// newer than the current best and the previously scanned file whenever a newer one
		// appears. Example: a (time 5), b (9), c (7) in listing order: a leads, b replaces it and
		// a is deleted, c is older and deleted, leaving b. The result is memoised; an empty or
		// unreadable folder gives "".
		String favor = mDexPathMap.get(appName);
		if (TextUtils.isEmpty(favor)) {
			File pckDir = new File(getNonInstallPackageFloderPath(appName));
			// listFiles returns null when the path isn't a readable directory.
			if (pckDir == null || pckDir.listFiles() == null) {
				return "";
			}
			File lastFile = null;
			long mlastModify = 0;
			File favorFile = null;
			for (File temp : pckDir.listFiles()) {
				if (temp.isFile()) {
					if (mlastModify < temp.lastModified()) {
						favorFile = temp;
						mlastModify = temp.lastModified();
						if (lastFile != null) {
							lastFile.delete();
						}
					} else {
						temp.delete();
					}
					lastFile = temp;
				}
			}
			for (File temp : pckDir.listFiles()) {
				if (favorFile == null) {
					break;
				}
				// Keeps the unpacked folder named after the chosen APK without ".apk"
				// (gameCenter.apk keeps gameCenter) and the temp folder replaceApk uses; other
				// subfolders are deleted.
				if (temp.isDirectory() && !favorFile.getName().replaceAll("\\.apk", "").equals(temp.getName())
						&& !"temp".equals(temp.getName())) {
					FileHandler.delFolder(temp.getAbsolutePath());
				}
			}
			if (favorFile != null) {
				favor = favorFile.getAbsolutePath();
				mDexPathMap.put(appName, favor);
			}
		}
		return favor == null ? "" : favor;
	}

	public static String getNonInstallPackageFloderPath(String appName) {
		// Builds <pluginDir>/dwplugin_apk/<appName>/ with a trailing slash and creates it when
		// missing, so callers can write into it directly.
		String pluginDir = new HostApiFactoryImp(GlobalData.app).getHostApi().getPluginDir() ;
		String strFarmat = pluginDir + "/%s/%s/";
		String path = String.format(strFarmat, "dwplugin_apk",appName);
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

	// merge file to targetPath
	public static void replaceApk(String file, String targetPath) {
		// The regex captures the text after the last "/" as the file name. Steps: clear
		// targetPath/temp/, copy the APK there, unzip it into a folder named like it without
		// ".apk", copy the whole temp folder over targetPath, then clear temp again. targetPath
		// needs a trailing "/" because "temp/" is appended directly; failures are printed, not
		// thrown.
		Pattern fnPattern = Pattern.compile("^.*/(.*?)$");
		Matcher fnMatcher = fnPattern.matcher(file);
		String tempPath = "";
		try {
			if (fnMatcher.find()) {
				FileHandler.delAllFile(targetPath + "temp/");
				tempPath = targetPath + "temp/" + fnMatcher.group(1);
				FileHandler.codyTo(file, tempPath);
			}
			File tempFilePath = new File(tempPath.replaceAll("\\.apk", ""));
			FileHandler.unzip(tempPath, tempFilePath.getAbsolutePath());
			FileHandler.copyFloder(targetPath + "temp/", targetPath);
			FileHandler.delAllFile(targetPath + "temp/");

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
