package com.alipay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * The answer to MobileSecurePayHelper's install prompt: on confirming, the cached Alipay apk is
 * handed to the installer, or, where it could not be cached, its download page is opened.
 */
class a_2 implements DialogInterface.OnClickListener {

	private final MobileSecurePayHelper helper;
	private final boolean apkReady;
	private final String apkPath;

	a_2(MobileSecurePayHelper helper, boolean apkReady, String apkPath) {
		this.helper = helper;
		this.apkReady = apkReady;
		this.apkPath = apkPath;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which != DialogInterface.BUTTON_POSITIVE) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (apkReady) {
			intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		} else {
			intent.setData(Uri.parse(MobileSecurePayHelper.apkUrl));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		helper.mActivity.startActivity(intent);
	}
}
