package com.duowan.lolbox.group;

import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The group test screen's answer to "邀请加入群组": printed with its code.
 */
class InviteMembersCallback implements UICallback<Integer> {

	InviteMembersCallback(GroupUITest activity) {
	}

	@Override
	public void onResponse(int code, Integer result) {
		System.out.println("邀请加入群组：" + code + " " + result);
	}
}
