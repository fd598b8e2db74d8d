package com.duowan.lolbox.model;

import MDW.UserId;
import MDW.UserProfile;

import com.duowan.imbox.ImClient;

/**
 * The logged-in account as some screens read it: its profile and, as last read by
 * AccountManager, its id.
 */
public class AccountModel {

	private static final AccountModel instance = new AccountModel();

	public static AccountModel getInstance() {
		return instance;
	}

	public static UserId getUserId() {
		return AccountManager.getInstance().getCurrentUserId();
	}

	public static UserId getCurrentUserId() {
		return AccountManager.getInstance().getCurrentUserId();
	}

	public UserProfile getUserProfile() {
		return ImClient.getUserProfile();
	}

	public UserProfile getUserInfo() {
		return ImClient.getUserProfile();
	}

	public boolean isLoggedIn() {
		return ImClient.isLogin();
	}

	/**
	 * The logged-in account's id; null without a login.
	 */
	public UserId getLoginInfo() {
		return getCurrentUserId();
	}
}
