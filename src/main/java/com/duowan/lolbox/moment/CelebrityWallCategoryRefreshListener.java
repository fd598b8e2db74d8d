/*
 * Both callbacks of PullToRefreshBase.d do the same full reload from the server, so the category
 * list has no separate load-more path.
 */
package com.duowan.lolbox.moment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the categories loads them again from the server.
 */
class CelebrityWallCategoryRefreshListener implements PullToRefreshBase.d<ListView> {
	private final CelebrityWallCategoryActivity activity;

	CelebrityWallCategoryRefreshListener(CelebrityWallCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a_() {
		CelebrityWallCategoryActivity.reloadFromNet(activity);
	}

	/**
	 * Same as a_(): the categories are never paged.
	 */
	@Override
	public void b() {
		CelebrityWallCategoryActivity.reloadFromNet(activity);
	}
}
