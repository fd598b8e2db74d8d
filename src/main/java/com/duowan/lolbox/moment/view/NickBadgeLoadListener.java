/*
 * Sets the loaded bitmap as a drawable at the right end of the nickname TextView, sized height by
 * height whatever the image's own proportions. A load that starts, fails or is cancelled changes
 * nothing.
 */
package com.duowan.lolbox.moment.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.calbero.universalimageloader.core.assist.FailReason;
import com.calbero.universalimageloader.core.assist.ImageLoadingListener;

/**
 * The server's badge for the user loaded: it shows, square at the given height, after the
 * nickname.
 */
class NickBadgeLoadListener implements ImageLoadingListener {
	final MomentSomeoneHeader header;
	private final int height;
	private final TextView nickName;

	NickBadgeLoadListener(MomentSomeoneHeader header, int height, TextView nickName) {
		this.header = header;
		this.height = height;
		this.nickName = nickName;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap leaves the nickname's current drawables as they are.
		if (loadedImage != null) {
			Drawable badge = new BitmapDrawable(header.getResources(), loadedImage);
			// setCompoundDrawables uses these bounds as they stand, so a 40x20 bitmap with height
			// 30 is drawn at 30x30.
			badge.setBounds(0, 0, height, height);
			nickName.setCompoundDrawables(null, null, badge, null);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
