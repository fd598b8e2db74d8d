/*
 * Handles one combined response that carries three requests for the tool tab: player detail, news
 * and tab order. If the screen is still alive, it ends the pull-to-refresh whatever the result. On
 * success it then shows the player card, keeps a non-null news reply in the activity, and passes a
 * non-null tab list to MainTabLoadTask through AsyncRunner.
 */
package com.duowan.lolbox;

import MDW.MainTabItem;
import MDW.NewsRsp;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.GrabOrderRequest;
import com.duowan.lolbox.protocolwrapper.NewsRequest;
import com.duowan.lolbox.protocolwrapper.PlayerDetailRequest;
import com.duowan.mobile.core.AsyncRunner;

import java.util.List;
import java.util.Set;

/**
 * The tool tab's data came: the player card is filled, the news kept, and the tool items shown
 * again.
 */
class ToolDataCallback implements ProtocolWrapperCallback {

	private final LolBoxToolMainActivity3 activity;
	private final PlayerDetailRequest playerDetailRequest;
	private final GrabOrderRequest grabOrderRequest;
	private final NewsRequest newsRequest;

	ToolDataCallback(LolBoxToolMainActivity3 activity, PlayerDetailRequest playerDetailRequest,
			GrabOrderRequest grabOrderRequest, NewsRequest newsRequest) {
		this.activity = activity;
		this.playerDetailRequest = playerDetailRequest;
		this.grabOrderRequest = grabOrderRequest;
		this.newsRequest = newsRequest;
	}

	@Override
	public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		// A destroyed activity is left alone, so the views of a closed screen are never touched.
		if (activity.destroyed) {
			return;
		}
		// Runs before the success check so the refresh indicator also stops on failures.
		activity.refreshListView.onRefreshComplete();
		if (responseCode != ResponseCode.SUCCESS) {
			return;
		}
		LolBoxToolMainActivity3.showPlayerDetail(activity, playerDetailRequest.getHandleResult(dataFrom));
		NewsRsp news = newsRequest.getHandleResult(dataFrom);
		// A null news result keeps the previous newsRsp rather than clearing it.
		if (news != null) {
			activity.newsRsp = news;
		}
		List<MainTabItem> tabs = grabOrderRequest.getHandleResult(dataFrom);
		if (tabs != null) {
			// The tab list is handed to AsyncRunner.execute instead of being handled inside this
			// callback.
			AsyncRunner.execute(new MainTabLoadTask(activity, tabs));
		}
	}
}
