package com.duowan.bbs.adapter;

import android.content.Context;

import java.util.List;

/** The threads a search found. Shown as the forum's thread rows. */
public class PostListAdapter extends ThreadListAdapter {

	public PostListAdapter(Context context, List posts, int layoutId) {
		super(context, posts, layoutId);
	}
}
