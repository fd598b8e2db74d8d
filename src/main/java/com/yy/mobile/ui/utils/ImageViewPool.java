/*
 * Hands out RecycleImageView instances, reusing a pooled view whenever one has no parent and
 * otherwise creating and keeping a new one. Pools are created only through the static factories.
 */
package com.yy.mobile.ui.utils;

import android.content.Context;

import com.yy.mobile.image.RecycleImageView;

import java.util.List;

public class ImageViewPool {

	private Context _context;
	private List<RecycleImageView> _imageViewPool;
	
	private ImageViewPool(Context c, int capacity) {
		_context = c;
		// capacity only sizes the initial ArrayList; the pool keeps growing as new views are
		// added.
		_imageViewPool = new java.util.ArrayList<RecycleImageView>(capacity);
	}
	
	public static ImageViewPool getImageViewPool(Context context, int capacity) {
		return new ImageViewPool(context, capacity);
	}
	
	public static ImageViewPool getImageViewPool(Context context) {
		return getImageViewPool(context, 10);
	}
	
	/**
	 * The returned view stays in the pool. A caller that requests again before attaching it
	 * receives the same view.
	 */
	public RecycleImageView getImageViewFromPool() {
		// reuse an image view that is not attached to any parent
		for (RecycleImageView v : _imageViewPool) {
			if (v.getParent() == null) {
				return v;
			}
		}

		final RecycleImageView result = new RecycleImageView(_context);
		_imageViewPool.add(result);
		return result;
	}

}
