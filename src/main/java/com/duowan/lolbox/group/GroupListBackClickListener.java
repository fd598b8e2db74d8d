package com.duowan.lolbox.group;

import android.view.View;

/**
 * The group list's back button: the page goes back.
 */
class GroupListBackClickListener implements View.OnClickListener {
	private final BoxGroupChatGroupListFragment fragment;

	GroupListBackClickListener(BoxGroupChatGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.onBackPressed();
	}
}
