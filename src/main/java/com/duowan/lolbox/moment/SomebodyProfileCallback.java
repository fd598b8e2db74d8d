/*
 * Fills the user page's header from a profile answer: the profile and its converted user are
 * stored on the activity, then the avatar, the follow and fan counts and the signature line are
 * set from the converted user.
 */
package com.duowan.lolbox.moment;

import MDW.EPublicAccountType;
import MDW.UserProfile;

import com.duowan.lolbox.db.BoxUserDao;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.image.ImageLoader;

/**
 * The user's profile answered: follows, fans and signature (a public account's intro) show;
 * following a public account also takes its messages.
 */
class SomebodyProfileCallback implements UICallback<UserProfile> {
	final MomentSomebodyNewsActivity activity;

	SomebodyProfileCallback(MomentSomebodyNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, UserProfile profile) {
		// A failed code, a missing profile or a closing screen leaves the header as it was.
		if (code != 0 || profile == null || activity.isFinishing()) {
			return;
		}
		activity.userProfile = profile;
		activity.boxUser = BoxUserDao.toBoxUser(profile);
		ImageLoader.getInstance().displayImage(activity.boxUser.getAvatarUrl(), activity.avatarView);
		activity.followerCountView.setText(String.valueOf(activity.boxUser.getFollowNum()));
		activity.fansCountView.setText(String.valueOf(activity.boxUser.getFansCount()));
		// Any public account type above EAllOrNone turns message push on, and in that case the
		// account intro replaces the signature.
		activity.msgPushEnabled = activity.boxUser.getPublicAccountType() > EPublicAccountType.EAllOrNone.value();
		activity.signatureView.setText(activity.msgPushEnabled ? activity.boxUser.getPublicAccountIntro() : activity.boxUser.getSignature());
	}
}
