package com.duowan.bbs.widget;

import android.view.animation.Animation;

/** Removes the finished zoom animation, the zoom itself having been set on the image matrix. */
class ZoomAnimationListener implements Animation.AnimationListener {

	private final ImageViewTouch view;

	ZoomAnimationListener(ImageViewTouch view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
