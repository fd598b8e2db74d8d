package com.duowan.lolbox.group;

import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The group test screen's answer to "更新用户信息": printed with its code.
 */
class UpdateUserInfoCallback implements UICallback<Integer> {

	UpdateUserInfoCallback(GroupUITest activity) {
	}

	@Override
	public void onResponse(int code, Integer result) {
		System.out.println("更新用户信息：" + code + " " + result);
	}
}
