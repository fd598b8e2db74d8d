package com.duowan.lolbox.moment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the wall: down loads it again from the server, up loads more of it.
 */
class CelebrityWallRefreshListener implements PullToRefreshBase.d<ListView> {
	private final CelebrityWallActivity activity;

	CelebrityWallRefreshListener(CelebrityWallActivity activity) {
		this.activity = activity;
	}

	private int sortOrder() {
		return activity.celebrityWall != null ? activity.celebrityWall.getSortOrder() : 0;
	}

	@Override
	public void a_() {
		activity.loadWall(2, -1L, sortOrder());
	}

	@Override
	public void b() {
		activity.loadWall(3, activity.wallId, sortOrder());
	}
}
