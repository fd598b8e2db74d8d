package com.duowan.bbs.adapter;

import android.content.Context;

import java.util.List;

/** The sticky threads in the side menu's list, by subject. */
public class HeaderPostAdapter extends PostAdapter {

	public HeaderPostAdapter(Context context, List posts, int layoutId) {
		super(context, posts, layoutId);
	}
}
