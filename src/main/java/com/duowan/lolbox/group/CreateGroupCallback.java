package com.duowan.lolbox.group;

import android.view.View;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.BoxGroupInfo;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

/**
 * A group created (code 0 or 1 with the group): from the contact picker its chat opens and the
 * picker closes, a failure says so; from the group test screen the answer is printed.
 */
class CreateGroupCallback implements ImClient.ImCallback2<Integer, BoxGroupInfo> {
	private final BoxGroupChatContactSelectFragment fragment;

	CreateGroupCallback(BoxGroupChatContactSelectFragment fragment) {
		this.fragment = fragment;
	}

	CreateGroupCallback(GroupUITest activity) {
		this.fragment = null;
	}

	@Override
	public void onCallback(Integer code, BoxGroupInfo group) {
		boolean created = code != null && (code == 0 || code == 1) && group != null;
		if (fragment == null) {
			System.out.println("创建群组结果：" + code + " " + (created ? group.getGroupId() : ""));
			return;
		}
		if (!fragment.isAdded()) {
			return;
		}
		fragment.loadingView.setVisibility(View.GONE);
		if (created) {
			ActivityNavigationUtil.toGroupChat(fragment.activity, group.getGroupId());
			fragment.activity.finish();
		} else {
			ToastUtil.showText("创建群组失败");
		}
	}
}
