/*
 * Saves the photo on screen, turning its address into the full-size one with toOriginalImageUrl
 * before handing it to saveImage.
 */
package com.duowan.lolbox.user;

import android.view.View;

/**
 * Saves the photo on screen at its full size.
 */
class GallerySaveClickListener implements View.OnClickListener {
	private final BoxProfileUserEditPhotoAlbumGalleryActivity activity;

	GallerySaveClickListener(BoxProfileUserEditPhotoAlbumGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing is saved when there are no addresses or currentPosition is past the end of the
		// list.
		if (activity.picUrls != null && activity.currentPosition < activity.picUrls.size()) {
			activity.saveImage(BoxProfileUserEditPhotoAlbumGalleryActivity.toOriginalImageUrl(
					(String) activity.picUrls.get(activity.currentPosition)));
		}
	}
}
