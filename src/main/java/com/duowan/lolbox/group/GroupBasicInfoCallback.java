package com.duowan.lolbox.group;

import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.heziui.callback.UICallback;

import java.util.List;

/**
 * The group test screen's answer to "获取群基本信息": printed with its code.
 */
class GroupBasicInfoCallback implements UICallback<List<BoxGroup>> {

	GroupBasicInfoCallback(GroupUITest activity) {
	}

	@Override
	public void onResponse(int code, List<BoxGroup> result) {
		System.out.println("获取群基本信息：" + code + " " + result);
	}
}
