/*
 * Stand-in for the pull-to-refresh library's extras (com.handmark.pulltorefresh, the app's modified
 * fork): the staggered grid, here a two-column GridView that shows its adapter's items.
 */
package com.handmark.pulltorefresh.library.extras_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class StaggeredGridView extends GridView {

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setNumColumns(2);
	}

	/** Scrolls back to the first item. */
	public void resetToTop() {
		setSelection(0);
	}
}
