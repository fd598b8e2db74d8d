package com.duowan.lolbox.db;

import MDW.UserProfile;

import com.duowan.lolbox.db.entity.BoxUser;

/**
 * Conversion of a server profile into the box database's user, under the name some screens use;
 * hands on to UserManager.
 */
public class BoxUserDao {

	public static BoxUser toBoxUser(UserProfile profile) {
		return DBManager.getInstance().getUserManager().toUser(profile);
	}
}
