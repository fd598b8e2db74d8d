package com.duowan.lolbox.player;

import MDW.RankTopNRspV2;

import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * A charm board of one page (week, month, last month) arrived: the page and the title show it.
 */
class CharmRankPageCallback implements UICallback<RankTopNRspV2>
{
	private final CharmRankActivityBak activity;
	private final int page;

	CharmRankPageCallback(CharmRankActivityBak activity, int page)
	{
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onResponse(int code, RankTopNRspV2 result)
	{
		CharmRankActivityBak.onRankResponse(activity, page, code, result);
	}
}
