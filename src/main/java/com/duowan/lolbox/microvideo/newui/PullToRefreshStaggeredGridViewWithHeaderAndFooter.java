package com.duowan.lolbox.microvideo.newui;

import android.content.Context;
import android.util.AttributeSet;

import com.duowan.lolbox.R;
import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Pull-to-refresh around a staggered grid that takes header and footer views (the micro video
 * lists' grid, with the topic header above its items).
 */
public class PullToRefreshStaggeredGridViewWithHeaderAndFooter extends PullToRefreshAdapterViewBase<StaggeredGridView> {

	public PullToRefreshStaggeredGridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public PullToRefreshStaggeredGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
		StaggeredGridView grid = new StaggeredGridView(context, attrs);
		grid.setId(R.id.gridview);
		return grid;
	}
}
