package com.duowan.lolbox.moment;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A celebrity wall load ended: the loading view goes and the pulled list settles.
 */
class CelebrityWallFinishTask implements Runnable {
	private final View loadingView;
	private final PullToRefreshListView pullList;

	CelebrityWallFinishTask(CelebrityWallActivity activity) {
		this(activity.getLoadingView(), activity.pullListView);
	}

	CelebrityWallFinishTask(View loadingView, PullToRefreshListView pullList) {
		this.loadingView = loadingView;
		this.pullList = pullList;
	}

	@Override
	public void run() {
		loadingView.setVisibility(View.GONE);
		if (pullList != null) {
			pullList.onRefreshComplete();
		}
	}
}
