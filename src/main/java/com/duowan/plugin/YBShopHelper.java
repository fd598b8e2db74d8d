/*
 * Installs the YB client from a copy bundled in the app's assets. The APK is copied once into the
 * activity's cache directory under the local plugin name, and detectMobile hands that copy to the
 * system installer when the client is missing.
 */
package com.duowan.plugin;

import android.app.Activity;
import android.content.Context;

import com.duowan.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class YBShopHelper 
	{
	private String mCachePath;
	private Activity mActivity;
	public YBShopHelper(Activity activity)
	{
		mActivity = activity;
		mCachePath = mActivity.getCacheDir().getAbsolutePath() + "/" + YBShopApi.localPluginName;
	}
	
	public boolean hasAssetsApk()
	{
		File pluginFile = new File(mCachePath);
		if (pluginFile.exists()) {
			return true;
		}
		else {
			return retrieveApkFromAssets(mActivity, YBShopApi.localPluginName, pluginFile);
		}
	}
	
	public boolean detectMobile() 
	{
	    boolean hasInstall = SystemUtils.hasInstall(YBShopApi.YB_CLIENT_PACKAGENAME);

		if (!hasInstall) {
			File pluginFile = new File(mCachePath);
			if (!pluginFile.exists()) {
				retrieveApkFromAssets(mActivity, YBShopApi.localPluginName, pluginFile);
			}
			// Checks for the file itself rather than the copy result, so a copy made earlier is
			// reused.
			boolean succ = new File(mCachePath).exists();
			if(succ) {
				// Makes the cached file readable by other users before its path goes to the
				// installer.
				SystemUtils.chmod("644", mCachePath);
				SystemUtils.installApk(mCachePath);

			}
		}
		
		// Reports whether the client was installed before this call, not whether an install was
		// started.
		return hasInstall;
	}
	
	public boolean retrieveApkFromAssets(Context context, String fileName, File target) {
		boolean bRet = false;
		try {
			InputStream is = context.getAssets().open(fileName);
			// The createNewFile result is overwritten below; bRet ends true only after the whole
			// asset has been written.
			bRet = target.createNewFile();

			FileOutputStream fos = new FileOutputStream(target);
			byte[] temp = new byte[1024];
			int i = 0;
			// Copies in chunks of up to 1024 bytes until read returns no more data.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			bRet = true;
		} catch (IOException e) {
			bRet = false;
		}
		return bRet;
	}
	}
