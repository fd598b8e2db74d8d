package com.duowan.lolbox.player;

/**
 * A charm board around the user's district, as the screen first opens.
 */
class CharmRankInitialCallback extends CharmRankPageCallback
{
	CharmRankInitialCallback(CharmRankActivityBak activity, int page)
	{
		super(activity, page);
	}
}
