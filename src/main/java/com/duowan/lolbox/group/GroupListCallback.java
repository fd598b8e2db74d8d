/*
 * Refreshes BoxGroupChatGroupListFragment's groups in place. The list object stays the same, so
 * notifying the adapter is enough for it to redraw.
 */
package com.duowan.lolbox.group;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.BoxGroupInfo;

import java.util.List;

/**
 * The account's groups loaded: they replace the list shown.
 */
class GroupListCallback implements ImClient.ImCallback<List<BoxGroupInfo>> {
	private final BoxGroupChatGroupListFragment fragment;

	GroupListCallback(BoxGroupChatGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCallback(List<BoxGroupInfo> groups) {
		if (!fragment.isAdded()) {
			return;
		}
		// Clearing first means a null answer empties the list rather than leaving old groups on
		// screen.
		fragment.groups.clear();
		if (groups != null) {
			fragment.groups.addAll(groups);
		}
		fragment.groupAdapter.notifyDataSetChanged();
	}
}
