package com.duowan.lolbox.hero;

import android.view.View;

import com.duowan.lolbox.view.OnTabSelectedListener;

/**
 * The category button stands in the title only while the full hero list (page 1) shows.
 */
class HeroMainPageListener implements OnTabSelectedListener {
	private final HeroMainActivity activity;

	HeroMainPageListener(HeroMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int position) {
		if (position == 1) {
			activity.tabTitle.setRightButton(activity);
		} else if (activity.tabTitle.getRightView() != null) {
			activity.tabTitle.getRightView().setVisibility(View.GONE);
		}
	}
}
