package com.duowan.lolbox.hero;

import android.support.v4.view.ViewPager;

import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.OnListItemSelectedListener;

import java.util.List;

/**
 * A chosen row of the category dialog turns the pager to that tab.
 */
class HeroTabCategoryListener implements OnListItemSelectedListener {
	private final HeroMainActivity1 activity;

	HeroTabCategoryListener(HeroMainActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onListItemSelected(int dialogId, int position, List data) {
		activity.categoryIndex = position;
		((ViewPager) activity.findViewById(R.id.hero_pager)).setCurrentItem(position);
	}
}
