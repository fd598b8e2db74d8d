package com.duowan.lolbox.moment;

import android.widget.AbsListView;

/**
 * A screen whose tab header follows the scrolling of the lists in its pages.
 */
public interface MomentScrollListener {

	void onTabSelected(int position);

	int getScrollOffset();

	void onListScrollStateChanged(AbsListView view, int scrollState);
}
