package com.duowan.lolbox.photoview;

/**
 * A tap on a PhotoView (PhotoView.setOnSingleTapListener registers it):
 * onSingleTap() hears each single tap.
 */
public interface OnSingleTapListener {
	void onSingleTap();
}
