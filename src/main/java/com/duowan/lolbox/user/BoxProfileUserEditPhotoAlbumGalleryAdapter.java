/*
 * Supplies the gallery pager with one zoomable PhotoView per picture address, built when the pager
 * asks for a page and removed when it drops one. Each page shows an animated loading image,
 * normalises its address and starts the load with a PhotoLoadingListener for that view. A single
 * tap on any page finishes the gallery activity.
 */
package com.duowan.lolbox.user;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.photoview.PhotoView;

import java.util.ArrayList;

public class BoxProfileUserEditPhotoAlbumGalleryAdapter extends PagerAdapter implements com.duowan.lolbox.photoview.OnSingleTapListener {
	private ArrayList photoUrls;
	private BoxProfileUserEditPhotoAlbumGalleryActivity galleryActivity;

	/**
	 * Built once in the constructor and reused for every page's load.
	 */
	com.calbero.universalimageloader.core.d displayOptions;

	public BoxProfileUserEditPhotoAlbumGalleryAdapter(BoxProfileUserEditPhotoAlbumGalleryActivity activity,
			ArrayList photoUrls) {
		this.photoUrls = photoUrls;
		this.galleryActivity = activity;

		com.calbero.universalimageloader.core.e optionsBuilder = new com.calbero.universalimageloader.core.e();
		optionsBuilder.a();


		optionsBuilder.a("../temp/images");
        displayOptions = optionsBuilder.b();
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return (photoUrls == null) ? 0 : photoUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPhotoView(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private View createPhotoView(ViewGroup container, int position) {

		final PhotoView imageView = new PhotoView(container.getContext());

		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		String imageUrl = (String) photoUrls.get(position);

		imageView.setOnSingleTapListener(this);
		imageView.setImageResource(R.drawable.box_loading);

		Drawable drawable = imageView.getDrawable();
		if (drawable != null) {
			// The loading resource is started as an animation when it is an AnimationDrawable. A
			// failed cast is caught and logged, which leaves a still image.
			try {
				((AnimationDrawable) drawable).start();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (imageUrl.startsWith("http:") || imageUrl.startsWith("https:")) {
			imageUrl = imageUrl.replace("120_120_", "");
		} else if (!imageUrl.startsWith("file:")) {
			imageUrl = "file://" + imageUrl;
		}
		com.calbero.universalimageloader.core.f.a().a(imageUrl, imageView,displayOptions,new PhotoLoadingListener(this, imageView));
		imageView.setScaleType(ImageView.ScaleType.CENTER);

		return imageView;
	}

	@Override
	public final void onSingleTap() {
		this.galleryActivity.finish();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so a plain identity comparison matches a
		// view to its page.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so changes
		// to the list show on pages that are already built.
		return POSITION_NONE;
	}

}
