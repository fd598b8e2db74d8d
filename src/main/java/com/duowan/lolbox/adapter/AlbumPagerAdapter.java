/*
 * Pages through album images in a full-screen pager. instantiateItem builds a new PhotoView for
 * each page and adds it to the container. It loads the entry's "url" through Glide: as a GIF when
 * StringUtils.hasGif reports one, otherwise as a still image with a loading view. The PhotoView is
 * itself the page key, so isViewFromObject compares by identity and destroyItem just removes it. A
 * tap on any photo calls switchPopView on the owning activity.
 */
package com.duowan.lolbox.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.duowan.lolbox.GlideUtil;
import com.duowan.lolbox.LolBoxImagesActivity;
import com.duowan.lolbox.photoview.PhotoView;
import com.duowan.lolbox.photoview.PhotoViewAttacher;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumPagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {

	private ArrayList<HashMap<String, String>> entitys;
	/**
	 * maxWidth and maxHeight come from the display size when the adapter is built.
	 */
	private int maxWidth;
	private int maxHeight;
	private LolBoxImagesActivity context;
    
	public AlbumPagerAdapter(LolBoxImagesActivity context, ArrayList<HashMap<String, String>> entitys) {
		this.entitys = entitys;
		this.context = context;
		maxWidth = context.getWindowManager().getDefaultDisplay().getWidth();
		maxHeight = context.getWindowManager().getDefaultDisplay().getHeight();
	}
	
	@Override
	public int getCount() {
		// A null list counts as no pages.
		return entitys == null ? 0 : entitys.size();
	}

	
	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());

        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		HashMap<String, String> entity = entitys.get(position);
		photoView.setOnPhotoTapListener(this);
		String imgUrl = entity.get("url");
		//将图片加载到ImageView
		photoView.setScaleType(ImageView.ScaleType.CENTER);
		if (StringUtils.hasGif(imgUrl)) {
			GlideUtil.displayTempImageAsGif(Glide.with(context).load(imgUrl).asGif(), photoView);
		} else {
			GlideUtil.displayTempImageHasLoadingView(Glide.with(context).load(imgUrl), photoView);
		}
		return photoView;
	}
	
	/**
	 * Passes only the view and URL on to CommonUtil.asyncImageLoad; the size arguments are not
	 * forwarded.
	 */
	public void loadImage(final PhotoView photoView, String imgUrl, int maxWidth, int maxHeight) {
		CommonUtil.asyncImageLoad(photoView, imgUrl);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		context.switchPopView();
	}

}
