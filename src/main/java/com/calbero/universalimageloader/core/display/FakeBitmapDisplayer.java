/*
 * Pass-through displayer: display returns the given bitmap unchanged and never touches the
 * ImageView or uses loadedFrom.
 */
package com.calbero.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calbero.universalimageloader.core.assist.LoadedFrom;

/**
 * 一个假的显示器，直接返回待显示原位图，与原图等价，当做没发生过显示位图这回事。
 */
public final class FakeBitmapDisplayer implements BitmapDisplayer {

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
		return bitmap;
	}
}
