/*
 * Makes the feed fragment's banner visible only once its picture has finished loading. Start,
 * failure and cancel leave the visibility alone, so a banner whose image never loads stays as it
 * was.
 */
package com.duowan.lolbox.bar;

import android.graphics.Bitmap;
import android.view.View;

import com.calbero.universalimageloader.core.assist.FailReason;
import com.calbero.universalimageloader.core.assist.ImageLoadingListener;

/**
 * The feed's banner shows once its picture has loaded.
 */
class AdImageLoadListener implements ImageLoadingListener {
	private final BoxMomentMainFragment fragment;

	AdImageLoadListener(BoxMomentMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The view argument is not used; the fragment's whole banner layout is shown.
		fragment.advertisementLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
