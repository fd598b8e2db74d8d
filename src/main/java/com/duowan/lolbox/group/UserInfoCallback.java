package com.duowan.lolbox.group;

import com.duowan.lolbox.db.entity.BoxUser;
import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The group test screen's answer to "getUserInfo": printed with its code.
 */
class UserInfoCallback implements UICallback<BoxUser> {

	UserInfoCallback(GroupUITest activity) {
	}

	@Override
	public void onResponse(int code, BoxUser result) {
		System.out.println("getUserInfo：" + code + " " + result);
	}
}
