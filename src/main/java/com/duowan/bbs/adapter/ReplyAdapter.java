/*
 * Binds one reply row from a Post: subject and date go into their views as given, and the message,
 * which holds HTML, is rendered through Html.fromHtml first.
 */
package com.duowan.bbs.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.Post;

import java.util.List;

/** A user's replies: the thread's subject, the reply and its time. */
public class ReplyAdapter extends ItemListAdapter {

	public ReplyAdapter(Context context, List replies, int layoutId) {
		super(context, replies, layoutId);
	}

	@Override
	protected void bind(View row, Object item, int position) {
		Post post = (Post) item;
		setText(row, ViewIds.title, post.getSubject());
		// A null message is passed on as null instead of being parsed.
		setText(row, ViewIds.content, post.getMessage() == null ? null : Html.fromHtml(post.getMessage()));
		setText(row, ViewIds.date, post.getDateline());
	}
}
