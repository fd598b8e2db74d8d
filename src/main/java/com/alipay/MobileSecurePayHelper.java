/*
 * Checks whether the package com.alipay.android.app is installed and, if it is not, stages its APK
 * in the activity's cache directory and asks the user to confirm installing it. detectMobile_sp
 * drives the flow. isMobile_spExist scans the installed packages, and retrieveApkFromAssets copies
 * the bundled asset to the cache path fixed in the constructor. makeConfirmDialog then hands that
 * path and a readiness flag to a confirm dialog.
 */
package com.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.duowan.utils.ui.BaseUi;
import com.duowan.yb.plugin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MobileSecurePayHelper {

	static String apkUrl = "http://apk.example/static/com.alipay.android.app.apk";
	Activity mActivity = null;
	private String mCachePath;
	public MobileSecurePayHelper(Activity activity)
	{
		mActivity = activity;
		// This is the fixed target for the copied APK, so a file already at this path is reused on
		// later calls and not copied again.
		mCachePath = mActivity.getCacheDir().getAbsolutePath() + "/Alipay.apk";
	}
	public boolean detectMobile_sp()
	{
		boolean isMobile_spExist = isMobile_spExist();
		if (!isMobile_spExist)
		{
			File fileAlipay =new File(mCachePath);
			boolean apkReady = fileAlipay.exists();
			if(!apkReady)
			{
				// apkReady stays false when the copy fails, and that false flag is still passed on
				// to the dialog below.
				apkReady= retrieveApkFromAssets(mActivity,"com.alipay.android.app.apk", fileAlipay);
			}
			makeConfirmDialog(mCachePath,apkReady);
		}
		return isMobile_spExist;
	}
	private void makeConfirmDialog(final String apkPath, final boolean needInstall) {
		
		// The dialog text comes from a string resource, and the callback object is built from this
		// helper, the needInstall flag and the APK path.
		BaseUi.getInstance(mActivity).showConfirm(mActivity.getString(R.string.duowan_sdk_confirm_install), new a_2(this, needInstall, apkPath));
	}

	/**
	 * query whether the mobile_sp(alipay control) exists or not
	 */
	public boolean isMobile_spExist()
	{
		PackageManager manager = mActivity.getPackageManager();
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		boolean isExist = false;
		// Scans the installed packages in order, matches the name without regard to case, and
		// stops at the first hit.
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			if (pI.packageName.equalsIgnoreCase("com.alipay.android.app")) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	/**
	 * retrieve the apk from assets and write it to the given file
	 * 
	 * @param context
	 * @param fileName
	 *            the apk name
	 * @param file
	 *            the target file for the apk
	 * @return true or false
	 */
	public boolean retrieveApkFromAssets(Context context, String fileName,
			File file) {
		boolean bRet = false;

		try {
			InputStream is = context.getAssets().open(fileName);

			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);

			byte[] temp = new byte[1024];
			int i = 0;
			// read returns -1 at end of stream, which ends the loop, and each pass writes only the
			// i bytes that were actually read into temp.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}

			fos.close();
			is.close();

			bRet = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bRet;
	}

}
