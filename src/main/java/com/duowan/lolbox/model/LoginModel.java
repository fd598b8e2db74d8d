package com.duowan.lolbox.model;

import MDW.UserId;

import com.duowan.imbox.ImClient;

/**
 * The logged-in account's id as the IM client gives it; its yyuid is 0 without a login.
 */
public class LoginModel {

	public static UserId getCurrentUser() {
		return ImClient.getUserId();
	}

	public static UserId getCurrentUserId() {
		return ImClient.getUserId();
	}

	public static UserId getLoginUserId() {
		return ImClient.getUserId();
	}

	/**
	 * The logged-in account's id as AccountManager last read it; null without a login.
	 */
	public UserId getUserId() {
		return AccountManager.getInstance().getCurrentUserId();
	}

	public UserId getLoginUser() {
		return getUserId();
	}

	/**
	 * The friend entries the account may open: bit 1 the experts, bit 2 the girls (the menu mode
	 * of its last login, EPluginMenu).
	 */
	public int getFriendEntryFlags() {
		return AccountManager.getInstance().getUserModel().getMenuType();
	}
}
