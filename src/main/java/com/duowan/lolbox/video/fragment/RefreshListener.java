package com.duowan.lolbox.video.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the rank list down reads its first page again from the network.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final LolBoxVideoRankFragment fragment;

	RefreshListener(LolBoxVideoRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.page = 1;
		fragment.pageCount = 0;
		fragment.loadVideos(2, fragment.tag, 1);
	}
}
