package com.duowan.lolbox.player;

/**
 * The fighting power board of another region.
 */
class ZdlRegionCallback extends RankTabCallback {

	ZdlRegionCallback(PlayerRankActivity activity) {
		super(activity, 0);
	}
}
