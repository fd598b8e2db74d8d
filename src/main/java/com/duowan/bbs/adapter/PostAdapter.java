package com.duowan.bbs.adapter;

import android.content.Context;
import android.view.View;

import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.Post;

import java.util.List;

/** Threads shown by their subject only, such as a forum's sticky ones. */
public class PostAdapter extends ItemListAdapter {

	public PostAdapter(Context context, List posts, int layoutId) {
		super(context, posts, layoutId);
	}

	@Override
	protected void bind(View row, Object item, int position) {
		setText(row, ViewIds.title, ((Post) item).getSubject());
	}
}
