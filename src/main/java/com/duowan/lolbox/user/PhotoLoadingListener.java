/*
 * Handles an album photo loading into one gallery page: the loaded bitmap goes into the ImageView
 * given at construction, and a failure shows a toast; start and cancel do nothing.
 */
package com.duowan.lolbox.user;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calbero.universalimageloader.core.assist.FailReason;
import com.calbero.universalimageloader.core.assist.ImageLoadingListener;
import com.duowan.boxbase.widget.BoxToast;

/**
 * An album photo loaded into its page: shown whole, in place of the loading picture; a failed
 * load is told.
 */
class PhotoLoadingListener implements ImageLoadingListener {
	private final ImageView imageView;

	PhotoLoadingListener(BoxProfileUserEditPhotoAlbumGalleryAdapter adapter, ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Only a fixed message shows; the address and failure reason are not told.
		BoxToast.text("图片加载失败");
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The scale type becomes FIT_CENTER only once the picture has arrived, so the whole photo
		// fits the page instead of the loading picture's fit.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
