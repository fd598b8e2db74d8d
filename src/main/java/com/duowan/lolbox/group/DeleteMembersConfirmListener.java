/*
 * Collects the yyuid of each profile in the fragment's selectedProfiles and asks
 * GroupClient.delGroupMember to remove them from currentGroupId while the fragment shows its
 * loading view. The callback hides that view, then either finishes the host with RESULT_OK or
 * toasts the failure.
 */
package com.duowan.lolbox.group;

import MDW.UserProfile;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.duowan.boxbase.widget.ConfirmDialog;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.GroupClient;
import com.duowan.imbox.ImClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Deleting the chosen members confirmed: they leave the group and the screen closes with
 * RESULT_OK; a failure says so.
 */
class DeleteMembersConfirmListener implements DialogInterface.OnClickListener {
	private final BoxGroupChatContactSelectFragment fragment;
	private final ConfirmDialog dialog;

	DeleteMembersConfirmListener(BoxGroupChatContactSelectFragment fragment, ConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
		// The list keeps the selection's order. An empty selection still sends a request, with no
		// yyuids.
		List<Long> yyuids = new ArrayList<Long>();
		for (UserProfile profile : fragment.selectedProfiles) {
			yyuids.add(profile.tUserBase.yyuid);
		}
		fragment.showLoading("正在删除成员!");
		GroupClient.delGroupMember(fragment.currentGroupId, yyuids, new ImClient.ImCallback<Integer>() {
			@Override
			public void onCallback(Integer code) {
				// The fragment may have been detached by the time the answer arrives, and its
				// views are then left alone. Only code 0 counts as success: null or any other
				// code, e.g. 1, toasts the failure and keeps the screen open.
				if (!fragment.isAdded()) {
					return;
				}
				fragment.loadingView.setVisibility(View.GONE);
				if (code != null && code == 0) {
					ToastUtil.showText("删除成功");
					// RESULT_OK tells the activity that started this screen that members were
					// removed.
					fragment.activity.setResult(Activity.RESULT_OK);
					fragment.activity.finish();
				} else {
					ToastUtil.showText("删除成员失败");
				}
			}
		});
	}
}
