package com.duowan.lolbox.bar;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull down on the hero's strategies reads them again from the network.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private final BoxHeroStrategyFragment fragment;

	RefreshListener(BoxHeroStrategyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		fragment.loadStrategies(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		refreshView.onRefreshComplete();
	}
}
