/*
 * Makes a bundled client apk available under the app's cache dir, copying it from assets by
 * localPluginName. It also starts the install when the client is missing.
 */
package com.duowan.yb.plugin;

import android.app.Activity;
import android.content.Context;

import com.duowan.yb.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 安装游博士客户端帮助类
 */
public class YBShopHelper {
	private String mCachePath;
	private Activity mActivity;

	public YBShopHelper(Activity context) {
		this.mActivity = context;
		mCachePath = this.mActivity.getCacheDir().getAbsolutePath() + "/"
				+ YBShopApi.localPluginName;

	}

	/**
	 * 缓存目录中没有游博士客户端apk时，从assets中取出
	 */
	public boolean hasAssetsApk() {

		// Returns true if the apk is already cached or the copy from assets succeeds.
		File file = new File(mCachePath);

		if (file.exists()) {
			return true;
		} else {
			if (retrieveApkFromAssets(mActivity, YBShopApi.localPluginName,
					file)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only when the client is already installed; otherwise it starts an install and
	 * returns false without waiting.
	 */
	public boolean detectMobile() {
		if (SystemUtils.hasInstall(YBShopApi.YB_CLIENT_PACKAGENAME))
			return true;

		if (!new File(mCachePath).exists()) {
			// 文件不存在，则由assets中取出文件
			retrieveApkFromAssets(mActivity, YBShopApi.localPluginName,
					new File(mCachePath));
		}

		if (new File(mCachePath).exists()) {
			// 文件存在
			SystemUtils.chmod("644", mCachePath);
			SystemUtils.installApk(mCachePath);
		}

		return false;
	}

	/**
	 * 将assets下的文件复制到指定文件
	 */
	public boolean retrieveApkFromAssets(Context context, String pSrc,
			File pDst) {

		boolean flag = false;
		try {
			InputStream stream = context.getAssets().open(pSrc);
			pDst.createNewFile();
			FileOutputStream fos = new FileOutputStream(pDst);
			byte[] buffer = new byte[1024];

			while (true) {
				int read = stream.read(buffer);
				// A read of -1 marks the end of the asset stream.
				if (read <= 0)
					break;
				fos.write(buffer, 0, read);
			}

			fos.close();
			stream.close();

			flag = true;
		} catch (IOException e) {

		}
		// False when opening, creating or copying throws an IOException.
		return flag;
	}

}
