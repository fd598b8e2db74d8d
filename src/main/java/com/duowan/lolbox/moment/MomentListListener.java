package com.duowan.lolbox.moment;

import android.widget.AbsListView;

/**
 * A list page under a shared header: it takes the header's offset and reports its scrolling.
 */
public interface MomentListListener {

	void setHeaderOffset(int offset);

	void onScrollChanged(AbsListView view, int firstVisibleItem);

	int getFirstVisible();
}
