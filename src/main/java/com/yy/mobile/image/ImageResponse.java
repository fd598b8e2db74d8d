/*
 * Pairs a decoded drawable with the image request that produced it.
 */
package com.yy.mobile.image;

import android.graphics.drawable.BitmapDrawable;

public class ImageResponse {

	public BitmapDrawable bitmapDrawable;

	public ImageRequest imageRequest;

}
