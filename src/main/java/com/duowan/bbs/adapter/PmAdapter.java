/*
 * Fills each private message row with the sender, subject and time, showing the floor view only
 * for new ones.
 */
package com.duowan.bbs.adapter;

import android.content.Context;
import android.view.View;

import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.Pm;

import java.util.List;

/** Private messages: who wrote, the subject and when; unread ones marked. */
public class PmAdapter extends ItemListAdapter {

	public PmAdapter(Context context, List pms, int layoutId) {
		super(context, pms, layoutId);
	}

	@Override
	protected void bind(View row, Object item, int position) {
		Pm pm = (Pm) item;
		setText(row, ViewIds.pm_sender, pm.getMsgFrom());
		setText(row, ViewIds.pm_title, pm.getSubject());
		setText(row, ViewIds.pm_send_time, pm.getDateline());
		// Set in both cases, because a reused row could otherwise keep the unread mark of another
		// message.
		row.findViewById(ViewIds.floor).setVisibility(pm.isNew() ? View.VISIBLE : View.GONE);
	}
}
