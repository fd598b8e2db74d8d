package com.duowan.lolbox.photoview;

import android.view.View;

/** The tap listeners of a PhotoView. */
public class PhotoViewAttacher {

	/** A tap on the picture; x and y are fractions (0 to 1) of the picture's width and height. */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	/** A tap anywhere on the view, in the view's pixels. */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
