package com.duowan.lolbox.group;

import android.app.Activity;
import android.view.View;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.ImClient;

/**
 * The chosen contacts invited into the group: the screen closes with RESULT_OK; a failure says so.
 */
class AddMembersCallback implements ImClient.ImCallback<Integer> {
	private final BoxGroupChatContactSelectFragment fragment;

	AddMembersCallback(BoxGroupChatContactSelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCallback(Integer code) {
		if (!fragment.isAdded()) {
			return;
		}
		fragment.loadingView.setVisibility(View.GONE);
		if (code != null && code == 0) {
			ToastUtil.showText("添加成功");
			fragment.activity.setResult(Activity.RESULT_OK);
			fragment.activity.finish();
		} else {
			ToastUtil.showText("添加成员失败");
		}
	}
}
