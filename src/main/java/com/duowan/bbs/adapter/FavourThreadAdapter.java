package com.duowan.bbs.adapter;

import android.content.Context;

import java.util.List;

/** The threads a user keeps as favourites. Shown as the forum's thread rows. */
public class FavourThreadAdapter extends ThreadListAdapter {

	public FavourThreadAdapter(Context context, List posts, int layoutId) {
		super(context, posts, layoutId);
	}
}
