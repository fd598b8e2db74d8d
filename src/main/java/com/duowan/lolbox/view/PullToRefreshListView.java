/*
 * Subclasses the pull-to-refresh library's list view so that every constructor ends by setting
 * Mode.BOTH, which enables pulling from both the top and the bottom.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshListView extends com.handmark.pulltorefresh.library.PullToRefreshListView {
	
	public PullToRefreshListView(Context context) {
		super(context);
		setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * The mode argument only reaches the superclass constructor; BOTH replaces it straight after.
	 */
	public PullToRefreshListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        setMode(PullToRefreshBase.Mode.BOTH);
	}

	 public PullToRefreshListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
	        super(context, mode, style);
	        setMode(PullToRefreshBase.Mode.BOTH);
	    }
}
