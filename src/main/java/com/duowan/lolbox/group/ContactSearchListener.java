package com.duowan.lolbox.group;

import com.duowan.lolbox.view.SearchBoxHelper;

/**
 * A search typed: the contacts whose nickname, role or server holds it are shown (all of them for
 * an empty search).
 */
class ContactSearchListener implements SearchBoxHelper.OnSearchListener {
	private final BoxGroupChatContactSelectFragment fragment;

	ContactSearchListener(BoxGroupChatContactSelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSearch(String keyword) {
		if (fragment.contactAdapter == null) {
			return;
		}
		fragment.pendingProfiles.clear();
		fragment.pendingProfiles.addAll(fragment.filterProfiles(keyword == null ? "" : keyword.trim()));
		fragment.contactAdapter.notifyDataSetChanged();
		if (fragment.pendingProfiles.isEmpty()) {
			fragment.showEmptyTips("没有找到联系人", false);
		}
	}
}
