package com.duowan.lolbox.moment.adapter;

import android.content.Context;

/**
 * MomentMainListAdapter under the name the moment lists use; the second argument of the
 * someone-list form picks nothing more.
 */
public class MomentListAdapter extends MomentMainListAdapter {

	public MomentListAdapter(Context context) {
		super(context);
	}

	public MomentListAdapter(Context context, byte mode) {
		super(context);
	}
}
