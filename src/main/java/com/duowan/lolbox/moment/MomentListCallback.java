package com.duowan.lolbox.moment;

import android.widget.AbsListView;

/**
 * A list page under a shared header: it goes back to a scroll offset and reports its scrolling.
 */
public interface MomentListCallback {

	void restoreScrollPosition(int scrollOffset);

	void onScrollProgress(AbsListView view, int scrollOffset);

	int getFirstVisibleItem();
}
