package com.duowan.lolbox.group;

import MDW.UserProfile;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.group.adapter.ContactSelectAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * The friends loaded: they are the contacts to pick from, those already in the group ticked and
 * fixed.
 */
class FriendProfilesCallback implements ImClient.ImCallback<List<UserProfile>> {
	private final BoxGroupChatContactSelectFragment fragment;

	FriendProfilesCallback(BoxGroupChatContactSelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCallback(List<UserProfile> friends) {
		showProfiles(fragment, friends);
	}

	/**
	 * Shows the contacts in the list; in delete mode (2) no one is fixed, the preselected users
	 * being the members offered.
	 */
	static void showProfiles(BoxGroupChatContactSelectFragment fragment, List<UserProfile> profiles) {
		if (!fragment.isAdded()) {
			return;
		}
		fragment.allProfiles.clear();
		fragment.pendingProfiles.clear();
		if (profiles != null) {
			fragment.allProfiles.addAll(profiles);
			fragment.pendingProfiles.addAll(profiles);
		}
		if (fragment.contactAdapter == null) {
			fragment.contactAdapter = new ContactSelectAdapter(fragment.activity, fragment.pendingProfiles,
					fragment.selectedUsers,
					fragment.activity.mOpType == 2 ? new HashMap<Long, Long>() : fragment.preselectedUsers);
			fragment.contactListView.setAdapter(fragment.contactAdapter);
		} else {
			fragment.contactAdapter.notifyDataSetChanged();
		}
		if (fragment.allProfiles.isEmpty()) {
			fragment.showEmptyTips("还没有联系人", false);
		}
	}
}
