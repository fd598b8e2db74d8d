/*
 * Fills BoxGroupCardActivity from the loaded BoxGroupInfo. It keeps the info on the activity, sets
 * the name, avatar and switch, and works out ownership before the member grid redraws.
 */
package com.duowan.lolbox.group;

import MDW.GroupInfo;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.BoxGroupInfo;

/**
 * The group's card loaded: its name, avatar and message switch show; its owner gets the remove
 * cell.
 */
class GroupInfoCallback implements ImClient.ImCallback<BoxGroupInfo> {
	private final BoxGroupCardActivity activity;

	GroupInfoCallback(BoxGroupCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallback(BoxGroupInfo info) {
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingDialog.dismiss();
		// A null info only closes the loading dialog; nothing else on the card changes.
		if (info == null) {
			return;
		}
		activity.groupInfo = info;
		activity.nameText.setText(info.getName());
		BoxGroupCardActivity.loadGroupAvatar(activity);
		activity.msgSwitch.setOn(Boolean.TRUE.equals(info.getNotification()));
		activity.msgSwitch.setEnabled(true);
		GroupInfo detail = info.getGroupInfo();
		// The user is owner when the group's master yyuid equals the logged-in yyuid, and a
		// missing detail means not owner. The grid is redrawn afterwards so it reflects the new
		// isOwner value.
		activity.isOwner = detail != null && detail.yyuidMaster == ImClient.getYYuid();
		activity.memberAdapter.notifyDataSetChanged();
	}
}
