package com.duowan.lolbox.friend;

import MDW.UserProfile;

import com.duowan.imbox.db.BoxUserInfoDao;
import com.duowan.imbox.db.ImDBManager;

/**
 * A profile handed to the profile screen is kept in the IM store, its stored relation kept with it.
 */
class UserProfileTask implements Runnable {
	private final UserProfile profile;

	UserProfileTask(UserProfile profile) {
		this.profile = profile;
	}

	@Override
	public void run() {
		if (profile == null || profile.tUserBase == null) {
			return;
		}
		BoxUserInfoDao dao = ImDBManager.getInstance().boxUserInfoDao();
		dao.insertOrReplace(profile, dao.getRelation(profile.tUserBase.yyuid));
	}
}
