package com.calbero.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calbero.universalimageloader.core.assist.LoadedFrom;

/**
 * Displays ready {@link android.graphics.Bitmap} in {@link android.widget.ImageView ImageView}. Implementations can
 * specify some visual effects for the task (e.g. rounded corners, image blur etc.)
 *
 * 任何自定义的显示位图的Displayer都要实现此接口
 *
 */
public interface BitmapDisplayer {
	/**
	 * Displays ready bitmap in {@link android.widget.ImageView ImageView}.
	 *
	 * @param bitmap        Ready bitmap to display
	 * @param imageView     {@link android.widget.ImageView ImageView} which should display image
	 * @param loadedFrom    {@linkplain LoadedFrom Source of image loading}
	 */
	Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom);
}
