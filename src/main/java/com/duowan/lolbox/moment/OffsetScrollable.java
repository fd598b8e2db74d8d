package com.duowan.lolbox.moment;

import android.widget.AbsListView;

/**
 * A list under the someone screen's shared header: its scroll position, the header height it
 * leaves room for, and the list scrolls that move the header.
 */
public interface OffsetScrollable {

	int getScrollPosition();

	void setHeaderOffset(int scrollOffset);

	void updateHeaderOffset(AbsListView listView, int targetIndex);
}
