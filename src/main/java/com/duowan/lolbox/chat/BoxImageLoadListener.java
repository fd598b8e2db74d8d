/*
 * Lets a progress view track one image load: it shows on start and hides on failure, completion or
 * cancel. Only a completed, non-null bitmap reaches the image view. The public constructor takes
 * both views from a BoxImImagesActivity; the package constructor lets other viewers pass their
 * own.
 */
package com.duowan.lolbox.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.calbero.universalimageloader.core.assist.FailReason;
import com.calbero.universalimageloader.core.assist.ImageLoadingListener;
import com.duowan.lolbox.view.BoxToast;

/**
 * An image viewer's picture loaded from the network: it is shown and the progress bar hidden; a
 * failed load hides the progress bar and says so.
 */
public class BoxImageLoadListener implements ImageLoadingListener {
	private final ImageView imageView;
	private final View progress;

	public BoxImageLoadListener(BoxImImagesActivity activity) {
		this(activity.photoView, activity.loadingProgress);
	}

	BoxImageLoadListener(ImageView imageView, View progress) {
		this.imageView = imageView;
		this.progress = progress;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progress.setVisibility(View.GONE);
		// The failure reason is ignored, so every failure shows the same short toast.
		BoxToast.makeText("图片加载失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progress.setVisibility(View.GONE);
		// A completed load with a null bitmap leaves the earlier image in place.
		if (loadedImage != null) {
			imageView.setImageBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		progress.setVisibility(View.GONE);
	}
}
