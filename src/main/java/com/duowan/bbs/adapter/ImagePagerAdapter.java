/*
 * Gives a pager one zoomable ImageViewTouch per address in urls. instantiateItem adds the view,
 * records it in imageViews and starts an asynchronous load that sets the bitmap or clears the
 * view; destroyItem removes it from both.
 */
package com.duowan.bbs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.bbs.widget.ImageViewTouch;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * One zoomable picture per page, loaded from its address when the page is made; imageViews holds
 * the pages there are now, by position.
 */
public class ImagePagerAdapter extends PagerAdapter {

	/**
	 * Maps position to view only for pages that exist now, so a lookup for a destroyed page
	 * returns null.
	 */
	public final SparseArray imageViews = new SparseArray();
	private final Context context;
	private final List urls;

	public ImagePagerAdapter(Context context, List urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its view itself, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageViewTouch view = new ImageViewTouch(context);
		// The view is added before the load starts, so the page shows at once and the bitmap
		// arrives later through the listener.
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageViews.put(position, view);
		ImageLoader.getInstance().loadImage((String) urls.get(position), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View unused, Bitmap bitmap) {
				view.setBitmap(bitmap);
			}

			@Override
			public void onLoadingFailed(String imageUri, View unused, FailReason failReason) {
				// On failure the view is cleared, so no earlier picture stays shown.
				view.clear();
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		imageViews.remove(position);
	}
}
