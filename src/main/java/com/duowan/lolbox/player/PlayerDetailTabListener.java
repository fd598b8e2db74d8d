package com.duowan.lolbox.player;

import android.view.View;

import com.duowan.boxbase.widget.BoxActionBar;

/**
 * The screenshot, share and refresh menu works on the record page (tab 0): its button shows only
 * there.
 */
class PlayerDetailTabListener implements BoxActionBar.OnTabChangeListener {

	PlayerDetailTabListener(PlayerDetailActivity2 activity) {
	}

	@Override
	public void onTabChange(BoxActionBar actionBar, int tab) {
		if (actionBar.getRightView() != null) {
			actionBar.getRightView().setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
