package com.duowan.lolbox.model;

import MDW.UserProfile;

/**
 * The profile loaded after a login is stored part by part, except a part whose local edit still
 * waits to be sent; a base with a yyuid marks the account complete. A failed load keeps the
 * stored profile.
 */
class UserInfoLoadCallback implements ModelCallback {

	final UserModel model;

	UserInfoLoadCallback(UserModel model) {
		this.model = model;
	}

	@Override
	public void onResult(UserModel.ModelCallBackState state, Object result) {
		if (state != UserModel.ModelCallBackState.SUCCESS || !(result instanceof UserProfile)) {
			return;
		}
		UserProfile profile = (UserProfile) result;
		if (profile.tUserBase != null && !model.isNeedCommitBase()) {
			model.storeUserBase(profile.tUserBase);
			if (profile.tUserBase.yyuid > 0) {
				model.setAccountComplete(true);
			}
		}
		if (profile.tPlayerInfo != null && !model.isNeedCommitPlayer()) {
			model.storePlayerInfo(profile.tPlayerInfo);
		}
		if (profile.tUserSeting != null && !model.isNeedCommitSetting()) {
			model.storeUserSetting(profile.tUserSeting);
		}
	}
}
