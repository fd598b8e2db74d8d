package com.duowan.lolbox.photoview;

/** The listener of a viewer screen that shows or hides its bars on a tap of its PhotoView. */
public class PhotoViewController {

	public interface PhotoViewTapListener {
		void toggleBars();
	}
}
