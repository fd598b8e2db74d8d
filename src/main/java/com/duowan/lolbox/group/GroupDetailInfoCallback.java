package com.duowan.lolbox.group;

import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.heziui.callback.UICallback;

import java.util.List;

/**
 * The group test screen's answer to "获取详细信息": printed with its code.
 */
class GroupDetailInfoCallback implements UICallback<List<BoxGroup>> {

	GroupDetailInfoCallback(GroupUITest activity) {
	}

	@Override
	public void onResponse(int code, List<BoxGroup> result) {
		System.out.println("获取详细信息：" + code + " " + result);
	}
}
