package com.duowan.lolbox.model;

import MDW.UserId;

/**
 * The logged-in account under the name the interview post screen uses.
 */
public class LoginUserModel {

	/**
	 * The account's id as AccountManager last read it; null without a login.
	 */
	public static UserId getUser() {
		return AccountManager.getInstance().getCurrentUserId();
	}
}
