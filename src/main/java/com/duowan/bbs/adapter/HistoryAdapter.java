/*
 * Shows each opened thread by subject and author.
 */
package com.duowan.bbs.adapter;

import android.content.Context;
import android.view.View;

import com.duowan.bbs.R;
import com.duowan.bbs.bean.Post;

import java.util.List;

/** The threads the user opened: subject and author. */
public class HistoryAdapter extends ItemListAdapter {

	public HistoryAdapter(Context context, List threads, int layoutId) {
		super(context, threads, layoutId);
	}

	@Override
	protected void bind(View row, Object item, int position) {
		Post post = (Post) item;
		// These ids come from R directly, not through ViewIds, so the row layout must define
		// history_subject and history_author.
		setText(row, R.id.history_subject, post.getSubject());
		setText(row, R.id.history_author, post.getAuthor());
	}
}
