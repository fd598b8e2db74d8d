/*
 * Keeps the gallery's currentPosition on the page the ViewPager selects, which the save and delete
 * actions read, and keeps the page indicator in step; scrolling itself is ignored.
 */
package com.duowan.lolbox.user;

import android.support.v4.view.ViewPager;

/**
 * Follows the page on screen: its position and the "n/total" indicator.
 */
class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
	private final BoxProfileUserEditPhotoAlbumGalleryActivity activity;

	GalleryPageChangeListener(BoxProfileUserEditPhotoAlbumGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPosition = position;
		// The indicator counts from 1, so page 0 shows as 1.
		activity.updatePageIndicator(position + 1);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
