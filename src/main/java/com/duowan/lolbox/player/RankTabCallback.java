package com.duowan.lolbox.player;

import MDW.RankTopNRsp;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * A rank board of one tab of the region rank screen (0 fighting power, 1 fans) arrived: the tab
 * and the title show it; a failed load says so.
 */
class RankTabCallback implements UICallback<RankTopNRsp> {

	private final PlayerRankActivity activity;
	private final int tab;

	RankTabCallback(PlayerRankActivity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public void onResponse(int code, RankTopNRsp result) {
		PlayerRankActivity.onRankLoaded(activity, tab, code, result);
		if (code != 0 && !activity.isFinishing()) {
			BoxToast.error(R.string.box_net_error);
		}
	}
}
