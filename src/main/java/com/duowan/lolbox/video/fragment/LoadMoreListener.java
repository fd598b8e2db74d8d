package com.duowan.lolbox.video.fragment;

import com.duowan.lolbox.view.BoxToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Coming to the end of the rank list reads its next page, while there is one.
 */
class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	private final LolBoxVideoRankFragment fragment;

	LoadMoreListener(LolBoxVideoRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		if (fragment.page < fragment.pageCount) {
			fragment.page++;
			fragment.loadVideos(3, fragment.tag, 1);
		} else {
			BoxToast.makeDefaultText("已经是最后一页了!").show();
		}
	}
}
