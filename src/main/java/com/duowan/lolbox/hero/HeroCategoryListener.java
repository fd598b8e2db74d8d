package com.duowan.lolbox.hero;

import com.duowan.lolbox.dialog.OnListItemSelectedListener;

import java.util.List;

/**
 * A chosen category row filters the full hero list by that row's key.
 */
class HeroCategoryListener implements OnListItemSelectedListener {
	private final HeroMainActivity activity;
	private final String[] keys;

	HeroCategoryListener(HeroMainActivity activity, String[] keys) {
		this.activity = activity;
		this.keys = keys;
	}

	@Override
	public void onListItemSelected(int dialogId, int position, List data) {
		activity.categoryIndex = position;
		activity.allFragment.filterHeroes(keys[position]);
	}
}
