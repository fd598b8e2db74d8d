package com.duowan.lolbox.groupim;

import com.duowan.lolbox.chat.ChatMember;
import com.duowan.lolbox.db.GroupManager;
import com.duowan.lolbox.db.entity.BoxGroupMember;

/**
 * Looks up a group chat's sender among the circle members kept on the phone and hands the name
 * and icon found to the screen's handler; a sender not found keeps its placeholder.
 */
class LoadMemberInfoTask implements Runnable {
	private final BoxGroupChatActivity activity;
	private final long uid;

	LoadMemberInfoTask(BoxGroupChatActivity activity, long uid) {
		this.activity = activity;
		this.uid = uid;
	}

	@Override
	public void run() {
		for (BoxGroupMember member : GroupManager.getInstance().getAllGroupMember()) {
			if (member.getUid() == uid) {
				ChatMember item = new ChatMember(uid, member.getNickName(), member.getIconUrl());
				activity.handler.obtainMessage(ChatHandler.MEMBER_LOADED, item).sendToTarget();
				return;
			}
		}
	}
}
