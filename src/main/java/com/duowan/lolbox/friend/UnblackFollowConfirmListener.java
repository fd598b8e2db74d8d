/*
 * Runs two server calls in order once following a blacklisted user is confirmed. First the
 * blacklist flag is cleared for the profile's yyuid. Only when that succeeds does the fragment
 * follow the user with the stored push flag, account kind and source.
 */
package com.duowan.lolbox.friend;

import MDW.ModFollowRsp;
import MDW.UserProfile;

import android.util.Pair;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.ImboxApi;
import com.duowan.lolbox.dialog.AlertDialogBuilder;
import com.duowan.lolbox.dialog.DialogClickListener;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.view.ToastUtil;

/**
 * Following a blacklisted user confirmed: the user leaves the blacklist, then is followed.
 */
class UnblackFollowConfirmListener implements DialogClickListener {
	private final BoxFriendProfileFragment fragment;
	private final boolean isFollow;
	private final UserProfile profile;
	private final FollowModel.MsgPushFlag msgPushFlag;
	private final boolean isPublicAccount;

	UnblackFollowConfirmListener(BoxFriendProfileFragment fragment, boolean isFollow, UserProfile profile, FollowModel.MsgPushFlag msgPushFlag, boolean isPublicAccount) {
		this.fragment = fragment;
		this.isFollow = isFollow;
		this.profile = profile;
		this.msgPushFlag = msgPushFlag;
		this.isPublicAccount = isPublicAccount;
	}

	@Override
	public void onClick(AlertDialogBuilder dialog, int id) {
		// Nothing is sent when the listener was built for a non-follow action or without a profile
		// and user base.
		if (!isFollow || profile == null || profile.tUserBase == null) {
			return;
		}
		ImboxApi.setBlacklist(profile.tUserBase.yyuid, false, new ImClient.ImCallback<Pair<Boolean, ModFollowRsp>>() {
			@Override
			public void onCallback(Pair<Boolean, ModFollowRsp> result) {
				if (fragment.isActivityGone()) {
					return;
				}
				if (result != null && Boolean.TRUE.equals(result.first)) {
					// followType is set to 0 before followUser runs, so the fragment's stored
					// relation no longer reflects the cleared blacklist entry.
					fragment.followType = 0;
					fragment.followUser(profile, msgPushFlag, isPublicAccount, fragment.from);
				} else {
					ToastUtil.makeText("解除拉黑失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
