package com.duowan.lolbox.view;

/** Told of the page a TabTitleView's pager moved to. */
public interface OnTabSelectedListener {
	void onTabSelected(int position);
}
