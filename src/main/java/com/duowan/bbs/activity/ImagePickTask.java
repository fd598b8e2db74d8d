package com.duowan.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.duowan.bbs.common.BitmapUtils;

/**
 * Reads the picture a picker returned (ImagePickHelper) off the main thread, with a preview about
 * 100x100: what 1 with {file, preview}, or -1 where there is no readable picture.
 */
class ImagePickTask extends Thread {

	private final Activity activity;
	private final int requestCode;
	private final Intent data;
	private final Handler callback;

	ImagePickTask(Activity activity, int requestCode, Intent data, Handler callback) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.data = data;
		this.callback = callback;
	}

	@Override
	public void run() {
		java.io.File file = ImagePickHelper.resolve(activity, requestCode, data);
		Bitmap preview = file == null ? null : BitmapUtils.decodeSampledBitmap(file.getAbsolutePath(), 100, 100);
		callback.obtainMessage(preview == null ? -1 : 1, new Object[] { file, preview }).sendToTarget();
	}
}
