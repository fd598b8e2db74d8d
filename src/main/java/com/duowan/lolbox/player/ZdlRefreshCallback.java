package com.duowan.lolbox.player;

/**
 * The fighting power board of a refresh.
 */
class ZdlRefreshCallback extends RankTabCallback {

	ZdlRefreshCallback(PlayerRankActivity activity) {
		super(activity, 0);
	}
}
