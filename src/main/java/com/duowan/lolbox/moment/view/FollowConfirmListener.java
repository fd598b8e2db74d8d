package com.duowan.lolbox.moment.view;

import MDW.UserProfile;

import android.content.DialogInterface;

import com.duowan.lolbox.model.FollowModel;

/**
 * The follow notice confirmed (for a user the viewer blocked, following also lifts the block):
 * the user is followed.
 */
class FollowConfirmListener implements DialogInterface.OnClickListener {
	final MomentSomeoneHeader header;
	private final boolean cancelBlackList;
	private final UserProfile profile;
	private final FollowModel.MsgPushFlag msgPushFlag;

	FollowConfirmListener(MomentSomeoneHeader header, boolean cancelBlackList, UserProfile profile, FollowModel.MsgPushFlag msgPushFlag) {
		this.header = header;
		this.cancelBlackList = cancelBlackList;
		this.profile = profile;
		this.msgPushFlag = msgPushFlag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (cancelBlackList) {
			header.followUser(profile, msgPushFlag);
		}
	}
}
