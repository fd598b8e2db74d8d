/*
 * Maps a tapped row position to the fragment's groups list, opens that group's chat and finishes
 * the picker activity.
 */
package com.duowan.lolbox.group;

import android.view.View;
import android.widget.AdapterView;

import com.duowan.lolbox.utils.ActivityNavigationUtil;

/**
 * A group picked: its chat opens and the picker closes.
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {
	private final BoxGroupChatGroupListFragment fragment;

	GroupItemClickListener(BoxGroupChatGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is taken directly as an index into fragment.groups, so the rows must be in
		// that list's order.
		ActivityNavigationUtil.toGroupChat(fragment.activity, fragment.groups.get(position).getGroupId());
		fragment.activity.finish();
	}
}
