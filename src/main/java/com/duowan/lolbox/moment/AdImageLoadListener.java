/*
 * Follows the loading of the banner picture and makes the main list's advertise layout visible
 * only when the load completes.
 */
package com.duowan.lolbox.moment;

import android.graphics.Bitmap;
import android.view.View;

import com.calbero.universalimageloader.core.assist.FailReason;
import com.calbero.universalimageloader.core.assist.ImageLoadingListener;

/**
 * The main list's banner shows once its picture has loaded.
 */
class AdImageLoadListener implements ImageLoadingListener {
	final MomentMainListActivity activity;

	AdImageLoadListener(MomentMainListActivity activity) {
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
		// This is the only callback here that changes the banner; a started or cancelled load
		// leaves it alone.
		activity.advertiseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
