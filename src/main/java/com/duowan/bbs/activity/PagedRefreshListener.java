package com.duowan.bbs.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling a list down loads it again (mode 2); pulling it up loads its next page (mode 3). */
abstract class PagedRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	abstract void load(int mode);

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
		load(2);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
		load(3);
	}
}
