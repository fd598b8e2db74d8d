package com.duowan.lolbox.moment;

import android.widget.AbsListView;

/**
 * A screen told of the scrolling of the lists in its pages: their scroll state and first visible row.
 */
public interface MomentScrollHolder {

	int getScrollOffset();

	void onListScrollStateChanged(AbsListView view, int scrollState);

	void onFirstVisibleItemChanged(int firstVisibleItem);
}
