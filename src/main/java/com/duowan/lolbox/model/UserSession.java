package com.duowan.lolbox.model;

import MDW.UserId;

/**
 * The logged-in account under the name some screens use.
 */
public class UserSession extends com.duowan.imbox.UserSession {

	/**
	 * The account's id as last read by AccountManager; null without a login.
	 */
	public static UserId getCurrentUser() {
		return AccountManager.getInstance().getCurrentUserId();
	}
}
