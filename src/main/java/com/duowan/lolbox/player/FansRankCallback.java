package com.duowan.lolbox.player;

/**
 * The fans board of the first load.
 */
class FansRankCallback extends RankTabCallback {

	FansRankCallback(PlayerRankActivity activity) {
		super(activity, 1);
	}
}
