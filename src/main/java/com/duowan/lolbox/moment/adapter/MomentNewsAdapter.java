package com.duowan.lolbox.moment.adapter;

import android.content.Context;

import java.util.List;

/**
 * MomentMainListAdapter over one user's moments (the list it is given, shown as it changes); the
 * third argument of its callers picks nothing more.
 */
public class MomentNewsAdapter extends MomentMainListAdapter {

	public MomentNewsAdapter(Context context, List moments, boolean mode) {
		super(context);
		setItems(moments);
	}
}
