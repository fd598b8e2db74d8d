package com.duowan.lolbox.group;

import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The group test screen's answer to "加入群组": printed with its code.
 */
class JoinGroupCallback implements UICallback<BoxGroup> {

	JoinGroupCallback(GroupUITest activity) {
	}

	@Override
	public void onResponse(int code, BoxGroup result) {
		System.out.println("加入群组：" + code + " " + result);
	}
}
