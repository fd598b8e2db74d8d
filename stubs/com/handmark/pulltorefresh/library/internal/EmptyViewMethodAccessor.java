/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh, the app's modified fork):
 * lets the wrapper set the empty view on its wrapped list without looping back to itself.
 */
package com.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyViewInternal(View emptyView);

	void setEmptyView(View emptyView);
}
