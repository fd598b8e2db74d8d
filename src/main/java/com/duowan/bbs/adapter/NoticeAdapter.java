/*
 * Fills each notice row with the note as HTML and its friendly time, showing the floor view only
 * for new notices.
 */
package com.duowan.bbs.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.Notice;

import java.util.List;

/** The user's notices: the note and when; new ones marked. */
public class NoticeAdapter extends ItemListAdapter {

	public NoticeAdapter(Context context, List notices, int layoutId) {
		super(context, notices, layoutId);
	}

	@Override
	protected void bind(View row, Object item, int position) {
		Notice notice = (Notice) item;
		// A null note stays null, so setText hides the view instead of Html.fromHtml getting null.
		setText(row, ViewIds.content, notice.getNote() == null ? null : Html.fromHtml(notice.getNote()));
		setText(row, ViewIds.date, notice.getFriendlyTime());
		// Set in both cases, because a reused row could otherwise keep the mark of an earlier new
		// notice.
		row.findViewById(ViewIds.floor).setVisibility(notice.isNewFlag() ? View.VISIBLE : View.GONE);
	}
}
