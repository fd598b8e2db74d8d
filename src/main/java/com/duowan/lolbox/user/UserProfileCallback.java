package com.duowan.lolbox.user;

import MDW.UserProfile;

import com.duowan.lolbox.model.ModelCallback;
import com.duowan.lolbox.model.UserModel;

/**
 * The account's stored profile loaded: its name, birthday and avatar fill the first step. The
 * loading dialog goes when this and the role list are both back.
 */
class UserProfileCallback implements ModelCallback {
	private final BoxRegistActivity activity;

	UserProfileCallback(BoxRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(UserModel.ModelCallBackState state, Object result) {
		if (activity.isFinishing()) {
			return;
		}
		if (state == UserModel.ModelCallBackState.SUCCESS && result instanceof UserProfile) {
			UserProfile profile = (UserProfile) result;
			activity.dbProfile = profile;
			if (profile.tUserBase != null) {
				activity.fillProfile(profile);
			}
		}
		if (--activity.loadStep <= 0) {
			activity.loadingDialog.dismiss();
		}
	}
}
