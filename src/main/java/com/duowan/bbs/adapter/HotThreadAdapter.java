package com.duowan.bbs.adapter;

import android.content.Context;

import java.util.List;

/** The hot threads. Shown as the forum's thread rows. */
public class HotThreadAdapter extends ThreadListAdapter {

	public HotThreadAdapter(Context context, List posts, int layoutId) {
		super(context, posts, layoutId);
	}
}
