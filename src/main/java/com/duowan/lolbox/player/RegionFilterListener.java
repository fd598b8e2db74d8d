package com.duowan.lolbox.player;

import MDW.ERegionType;

import com.duowan.lolbox.dialog.OnFilterSelectedListener;

import java.util.List;

/**
 * A region chosen in the filter (district, city, province, country) reloads both boards for it.
 */
class RegionFilterListener implements OnFilterSelectedListener {

	private final PlayerRankActivity activity;

	RegionFilterListener(PlayerRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListItemSelected(int dialogId, int position, List data) {
		PlayerRankActivity.loadRankByRegion(activity, ERegionType.convert(PlayerRankActivity.indexToRegionType(position)));
	}
}
