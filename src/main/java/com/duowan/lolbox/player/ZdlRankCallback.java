package com.duowan.lolbox.player;

/**
 * The fighting power board of the first load.
 */
class ZdlRankCallback extends RankTabCallback {

	ZdlRankCallback(PlayerRankActivity activity) {
		super(activity, 0);
	}
}
