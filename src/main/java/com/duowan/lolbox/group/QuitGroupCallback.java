package com.duowan.lolbox.group;

import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The group test screen's answer to "退出群组": printed with its code.
 */
class QuitGroupCallback implements UICallback<Boolean> {

	QuitGroupCallback(GroupUITest activity) {
	}

	@Override
	public void onResponse(int code, Boolean result) {
		System.out.println("退出群组：" + code + " " + result);
	}
}
