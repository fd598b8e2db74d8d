/*
 * Closes the album gallery when its back control is tapped, by finishing the activity the listener
 * was built with.
 */
package com.duowan.lolbox.user;

import android.view.View;

/**
 * Leaves the album gallery.
 */
class GalleryBackClickListener implements View.OnClickListener {
	private final BoxProfileUserEditPhotoAlbumGalleryActivity activity;

	GalleryBackClickListener(BoxProfileUserEditPhotoAlbumGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
