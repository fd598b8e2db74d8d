package com.duowan.bbs.adapter;

import android.content.Context;

import java.util.List;

/** The threads a user started. Shown as the forum's thread rows. */
public class MyThreadAdapter extends ThreadListAdapter {

	public MyThreadAdapter(Context context, List posts, int layoutId) {
		super(context, posts, layoutId);
	}
}
