package com.duowan.imbox;

import MDW.UserId;
import MDW.UserProfile;

import android.content.Context;

import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.utils.BaseInfo;
import com.duowan.imbox.utils.BoxPerson;

/**
 * The logged-in account as the app's screens read it; hands on to ImClient's login model.
 */
public class UserSession {

	public static boolean isLoggedIn() {
		return ImClient.isLogin();
	}

	public static boolean isLogin() {
		return ImClient.isLogin();
	}

	public static LoginModel.LoginState getLoginState() {
		return ImClient.getLoginState();
	}

	/**
	 * The account's yyuid, 0 without a login.
	 */
	public static long getUid() {
		return ImClient.getYYuid();
	}

	public static long getYyuid() {
		return ImClient.getYYuid();
	}

	public static long getCurrentUserId() {
		return ImClient.getYYuid();
	}

	public static long getMyUid() {
		return ImClient.getYYuid();
	}

	public static long getMyYyuid() {
		return ImClient.getYYuid();
	}

	/**
	 * The account's yyuid, -1 without a login.
	 */
	public static long getLoginUid() {
		return ImClient.isLogin() ? ImClient.getYYuid() : -1;
	}

	public static UserId getUserId() {
		return ImClient.getUserId();
	}

	public static UserProfile getUserProfile() {
		return ImClient.getUserProfile();
	}

	public static UserProfile getProfile() {
		return ImClient.getUserProfile();
	}

	public static UserProfile getMyProfile() {
		return ImClient.getUserProfile();
	}

	/**
	 * The account's id, name and icon; null without a login.
	 */
	public static BaseInfo getLoginInfo() {
		return ImClient.getBaseInfo();
	}

	public static BoxPerson getMyInfo() {
		BaseInfo info = ImClient.getBaseInfo();
		if (info == null) {
			return null;
		}
		BoxPerson person = new BoxPerson();
		person.uid = info.id;
		person.nickName = info.name;
		person.avatarUrl = info.icon;
		return person;
	}

	private static Object listener;

	/**
	 * The screen told of this session's changes; null for none.
	 */
	public static void setListener(Object sessionListener) {
		listener = sessionListener;
	}

	public static Context getAppContext() {
		return ImClient.getApplicationContext();
	}
}
