package com.duowan.lolbox.group;

import MDW.UserProfile;

import android.view.View;
import android.widget.AdapterView;

/**
 * A contact tapped: chosen, or no longer chosen; one already in the group (outside delete mode)
 * stays as it is.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
	private final BoxGroupChatContactSelectFragment fragment;

	ContactItemClickListener(BoxGroupChatContactSelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserProfile profile = (UserProfile) parent.getItemAtPosition(position);
		if (profile == null || fragment.activity.mOpType != 2
				&& BoxGroupChatContactSelectFragment.containsYyuid(fragment.preselectedUsers, profile)) {
			return;
		}
		if (BoxGroupChatContactSelectFragment.containsYyuid(fragment.selectedUsers, profile)) {
			fragment.removeSelectedProfile(profile);
		} else {
			fragment.addSelectedProfile(profile);
			fragment.contactAdapter.notifyDataSetChanged();
		}
		fragment.updateStartChatText();
	}
}
