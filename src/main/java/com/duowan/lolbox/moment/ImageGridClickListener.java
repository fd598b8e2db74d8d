package com.duowan.lolbox.moment;

import android.view.View;

import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.util.ArrayList;

/**
 * A picture of the moment opens the gallery of its pictures at that one.
 */
class ImageGridClickListener implements View.OnClickListener {
	final MomentDetailActivity activity;
	private final ArrayList<String> urls;
	private final int index;

	ImageGridClickListener(MomentDetailActivity activity, ArrayList<String> urls, int index) {
		this.activity = activity;
		this.urls = urls;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigationUtil.gotoGalleryActivity(activity, urls, index, false, null);
	}
}
