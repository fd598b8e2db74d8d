/*
 * Fills the older someone page's header from a profile answer, first converting it with
 * BoxUserDao.toBoxUser and keeping both forms on the activity; errors, null profiles and finishing
 * activities leave the header unchanged.
 */
package com.duowan.lolbox.moment;

import MDW.EPublicAccountType;
import MDW.UserProfile;

import com.duowan.lolbox.db.BoxUserDao;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.image.ImageLoader;

/**
 * The someone list's profile answered: name, signature (a public account's intro), fans and
 * follows; following a public account also takes its messages.
 */
class MomentSomeoneProfileCallback implements UICallback<UserProfile> {
	final MomentSomeoneListActivityLowVersion activity;

	MomentSomeoneProfileCallback(MomentSomeoneListActivityLowVersion activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, UserProfile profile) {
		if (code != 0 || profile == null || activity.isFinishing()) {
			return;
		}
		activity.profile = profile;
		activity.user = BoxUserDao.toBoxUser(profile);
		activity.nicknameView.setText(activity.user.getNickName());
		ImageLoader.getInstance().displayImage(activity.user.getAvatarUrl(), activity.avatarView);
		activity.fansCountView.setText(String.valueOf(activity.user.getFansCount()));
		activity.followCountView.setText(String.valueOf(activity.user.getFollowNum()));
		// pushEnabled is true only for an account type above EAllOrNone, and it also decides on
		// the next line whether the intro or the signature is shown.
		activity.pushEnabled = activity.user.getPublicAccountType() > EPublicAccountType.EAllOrNone.value();
		activity.signatureView.setText(activity.pushEnabled ? activity.user.getPublicAccountIntro() : activity.user.getSignature());
	}
}
