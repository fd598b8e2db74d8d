package com.duowan.lolbox.db;

import MDW.UserProfile;

import com.duowan.lolbox.db.entity.BoxUser;

/**
 * A profile as the stored user (UserManager.toUser) under the names the profile screens use.
 */
public class BoxUserConverter {

	public static BoxUser toBoxUser(UserProfile profile) {
		return UserManager.getInstance().toUser(profile);
	}

	public static BoxUser fromProfile(UserProfile profile) {
		return toBoxUser(profile);
	}

	public static BoxUser fromUserProfile(UserProfile profile) {
		return toBoxUser(profile);
	}
}
