package com.duowan.bbs.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.common.ActivityFinishListener;

import java.io.File;

/**
 * Takes the picture ImagePickTask read: attach keeps it with what is written, the preview shows
 * it, and its path is kept under the draft key.
 */
abstract class ImageAttachCallback extends Handler {

	private final Activity activity;
	private final ImageView preview;
	private final String draftKey;

	ImageAttachCallback(Activity activity, ImageView preview, String draftKey) {
		this.activity = activity;
		this.preview = preview;
		this.draftKey = draftKey;
	}

	abstract void attach(File file);

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			ActivityFinishListener.showToast(activity, "无法读取图片");
			return;
		}
		Object[] picked = (Object[]) msg.obj;
		File file = (File) picked[0];
		attach(file);
		preview.setImageBitmap((Bitmap) picked[1]);
		preview.setVisibility(View.VISIBLE);
		((AppContext) activity.getApplication()).saveSetting(draftKey, file.getAbsolutePath());
	}
}
