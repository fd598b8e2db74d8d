package com.duowan.lolbox.bar.adapter;

import MDW.BarInfo;

import android.content.Context;

import com.duowan.lolbox.bar.BarListPullListener;

import java.util.List;

/**
 * A list of bars of one type (BoxBarsClassifiedAdapter's rows); the screen it tells of loading is
 * kept for the rows' actions.
 */
public class BarListAdapter extends BoxBarsClassifiedAdapter {
	final int barType;
	BarListPullListener listener;

	public BarListAdapter(Context context, List<BarInfo> bars, int barType) {
		super(context, bars);
		this.barType = barType;
	}

	public void setListener(BarListPullListener listener) {
		this.listener = listener;
	}
}
