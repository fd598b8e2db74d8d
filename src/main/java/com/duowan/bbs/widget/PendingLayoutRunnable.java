package com.duowan.bbs.widget;

/** A bitmap update that waits for the view's first layout, when its size is known. */
class PendingLayoutRunnable implements Runnable {

	private final ImageViewTouch view;
	private final BitmapHolder holder;
	private final boolean invalidate;

	PendingLayoutRunnable(ImageViewTouch view, BitmapHolder holder, boolean invalidate) {
		this.view = view;
		this.holder = holder;
		this.invalidate = invalidate;
	}

	@Override
	public void run() {
		view.updateBitmapDisplayed(holder, invalidate);
	}
}
