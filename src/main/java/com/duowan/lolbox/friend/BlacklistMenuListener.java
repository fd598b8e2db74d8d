package com.duowan.lolbox.friend;

import com.duowan.imbox.ImboxAccount;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.PopupMenu;

/**
 * The profile menu: the first item reports the user, the second puts the user on or takes the user off the
 * blacklist after asking (action 1 add, 2 remove); both need a login.
 */
class BlacklistMenuListener implements PopupMenu.PopupMenuListener {
	private final BoxFriendProfileActivity activity;

	BlacklistMenuListener(BoxFriendProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(PopupMenu menu, int position) {
		menu.dismiss();
		if (ImboxAccount.getMyYyuid() <= 0) {
			ActivityNavigationUtil.toLogin(activity);
		} else if (position == 0) {
			ActivityNavigationUtil.toReportSomeone(activity, activity.targetYyuid);
		} else if (activity.blacklisted) {
			BoxFriendProfileActivity.showConfirmDialog(activity, "确定将TA移出黑名单？", 2);
		} else {
			BoxFriendProfileActivity.showConfirmDialog(activity, "拉黑后将不再收到TA的消息，确定拉黑TA？", 1);
		}
	}
}
