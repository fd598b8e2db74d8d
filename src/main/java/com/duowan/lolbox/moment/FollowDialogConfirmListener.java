package com.duowan.lolbox.moment;

import MDW.UserProfile;

import android.content.DialogInterface;

import com.duowan.lolbox.model.FollowModel;

/**
 * The follow notice confirmed: for a user the viewer blocked, following lifts the block and
 * follows; the other notice only closes.
 */
class FollowDialogConfirmListener implements DialogInterface.OnClickListener {
	final MomentSomebodyNewsActivity activity;
	private final boolean allOk;
	private final UserProfile profile;
	private final FollowModel.MsgPushFlag flag;

	FollowDialogConfirmListener(MomentSomebodyNewsActivity activity, boolean allOk, UserProfile profile, FollowModel.MsgPushFlag flag) {
		this.activity = activity;
		this.allOk = allOk;
		this.profile = profile;
		this.flag = flag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (allOk) {
			activity.follow(profile, flag);
		}
	}
}
