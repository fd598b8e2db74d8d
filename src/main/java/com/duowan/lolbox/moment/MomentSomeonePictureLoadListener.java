/*
 * Listens to the image loader for the newer someone page's top picture; only a completed load does
 * anything, and the other three callbacks are empty.
 */
package com.duowan.lolbox.moment;

import android.graphics.Bitmap;
import android.view.View;

import com.calbero.universalimageloader.core.assist.FailReason;
import com.calbero.universalimageloader.core.assist.ImageLoadingListener;

/**
 * The user's last picture loaded: it becomes the page's top background.
 */
class MomentSomeonePictureLoadListener implements ImageLoadingListener {
	final MomentSomeoneListActivity2 activity;

	MomentSomeonePictureLoadListener(MomentSomeoneListActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap or a finishing activity is ignored, so a load that ends after the page
		// closes leaves the background alone.
		if (loadedImage != null && !activity.isFinishing()) {
			activity.topBackground.setImageBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
