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
}
