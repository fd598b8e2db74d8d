/*
 * Page-change hook for HeroMainActivity1's pager. The page index is stored straight into
 * categoryIndex, so pager pages and category dialog rows share one numbering.
 */
package com.duowan.lolbox.hero;

import android.support.v4.view.ViewPager;

/**
 * Keeps the dialog's chosen row on the tab showing.
 */
class HeroTabPageListener implements ViewPager.OnPageChangeListener {
	private final HeroMainActivity1 activity;

	HeroTabPageListener(HeroMainActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.categoryIndex = position;
	}

	/**
	 * Scroll progress is ignored; only a settled page selection counts.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
