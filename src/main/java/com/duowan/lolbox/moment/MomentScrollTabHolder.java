/*
 * Callbacks for list scroll events tagged with a pager position, for scroll adjustment, and for
 * reporting the current position.
 */
package com.duowan.lolbox.moment;

import android.widget.AbsListView;

public interface MomentScrollTabHolder {
		
	abstract public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition);

	abstract public void adjustScroll(int scrollHeight);
	
	abstract public int getCurrPosition();

}
