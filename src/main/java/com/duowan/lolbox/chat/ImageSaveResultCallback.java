package com.duowan.lolbox.chat;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

/**
 * The image saved for the caller: the viewer closes and hands back the saved file's path ("path").
 */
class ImageSaveResultCallback implements ImageSaveCallback {
	private final BoxChatImagesActivity activity;

	ImageSaveResultCallback(BoxChatImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageSaved(File file) {
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
		activity.finish();
	}
}
