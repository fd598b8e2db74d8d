/*
 * Handles the answer to turning the message switch, where isOpen is the position the user chose.
 */
package com.duowan.lolbox.friend;

import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.view.ToastUtil;

/**
 * The message switch set: on failure it turns back and the failure is told.
 */
class MsgSwitchCallback implements ImClient.ImCallback<Boolean> {
	private final BoxFriendProfileFragment fragment;
	private final boolean isOpen;

	MsgSwitchCallback(BoxFriendProfileFragment fragment, boolean isOpen) {
		this.fragment = fragment;
		this.isOpen = isOpen;
	}

	@Override
	public void onCallback(Boolean done) {
		// The flag is cleared before the gone check, so it resets even when the page has closed.
		fragment.msgSwitchPending = false;
		if (fragment.isActivityGone()) {
			return;
		}
		fragment.hideLoading();
		// Null and false both count as failure; e.g. isOpen true with a null answer turns the
		// switch back off.
		if (done == null || !done) {
			fragment.msgSwitch.setOn(!isOpen);
			ToastUtil.makeText("设置失败", Toast.LENGTH_SHORT).show();
		}
	}
}
