package com.duowan.lolbox.moment;

import MDW.UserProfile;

import android.content.DialogInterface;

import com.duowan.lolbox.model.FollowModel;

/**
 * The follow notice confirmed: for a user the viewer blocked, following lifts the block and
 * follows; the other notice only closes.
 */
class MomentSomeoneFollowDialogListener implements DialogInterface.OnClickListener {
	final MomentSomeoneListActivityLowVersion activity;
	private final boolean blackList;
	private final UserProfile profile;
	private final FollowModel.MsgPushFlag flag;

	MomentSomeoneFollowDialogListener(MomentSomeoneListActivityLowVersion activity, boolean blackList, UserProfile profile,
			FollowModel.MsgPushFlag flag) {
		this.activity = activity;
		this.blackList = blackList;
		this.profile = profile;
		this.flag = flag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (blackList) {
			activity.follow(profile, flag);
		}
	}
}
