package com.duowan.lolbox.player;

/**
 * The fans board of a refresh.
 */
class FansRefreshCallback extends RankTabCallback {

	FansRefreshCallback(PlayerRankActivity activity) {
		super(activity, 1);
	}
}
