package com.duowan.mobile.im.manager;

import com.duowan.mobile.im.model.UserInfo;

/**
 * The IM side of the logged-in user: the IM profile the IM servers gave for this login (empty
 * until they answer, and again after the session is reset).
 */
public class ImManager {

	private static final ImManager sInstance = new ImManager();

	private final UserInfo myInfo = new UserInfo();

	protected ImManager() {
	}

	public static ImManager getInstance() {
		return sInstance;
	}

	public UserInfo getUserInfo() {
		return myInfo;
	}

	public UserInfo getMyInfo() {
		return myInfo;
	}
}
