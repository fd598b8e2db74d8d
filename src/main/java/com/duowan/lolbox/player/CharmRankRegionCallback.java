package com.duowan.lolbox.player;

/**
 * A charm board for a chosen region.
 */
class CharmRankRegionCallback extends CharmRankPageCallback
{
	CharmRankRegionCallback(CharmRankActivityBak activity, int page)
	{
		super(activity, page);
	}
}
