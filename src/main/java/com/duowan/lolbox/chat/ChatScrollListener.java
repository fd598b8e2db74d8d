package com.duowan.lolbox.chat;

import android.widget.AbsListView;

/**
 * A chat screen's message list: stopping at its top loads the older messages.
 */
class ChatScrollListener implements AbsListView.OnScrollListener {
	private final BaseChatActivity activity;

	ChatScrollListener(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && view.getCount() > 0) {
			activity.loadMoreHistory();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
