package com.duowan.lolbox.chat;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.duowan.lolbox.utils.YYImageUtils;

/**
 * Prepares the picked picture off the screen's thread (copied and renamed into the image cache) and
 * shows its thumbnail; confirming works once the prepared path is there.
 */
class ThumbnailTask extends AsyncTask<String, Integer, Bitmap> {
	private final BoxChatPickPictureActivity activity;

	ThumbnailTask(BoxChatPickPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.confirmButton.setClickable(false);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String path = BoxChatPickPictureActivity.preparePicture(activity, params[0]);
		activity.pickedPath.set(path);
		return YYImageUtils.decodeBySize(path, activity.thumbnailWidth);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		activity.progressBar.setVisibility(View.GONE);
		activity.previewImage.setImageBitmap(result);
		activity.confirmButton.setClickable(true);
	}
}
