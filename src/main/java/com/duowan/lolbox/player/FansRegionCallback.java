package com.duowan.lolbox.player;

/**
 * The fans board of another region.
 */
class FansRegionCallback extends RankTabCallback {

	FansRegionCallback(PlayerRankActivity activity) {
		super(activity, 1);
	}
}
