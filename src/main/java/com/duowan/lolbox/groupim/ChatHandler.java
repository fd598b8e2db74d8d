package com.duowan.lolbox.groupim;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duowan.lolbox.chat.ChatMember;

import java.util.List;

/**
 * The group chat's UI thread: takes the messages LoadMessagesTask read (MESSAGES_LOADED, oldest
 * first, arg1 the pages read) in place of those shown, and a member LoadMemberInfoTask found
 * (MEMBER_LOADED) into the member cache; either way the list is rebuilt.
 */
class ChatHandler extends Handler {
	static final int MESSAGES_LOADED = 1;
	static final int MEMBER_LOADED = 2;

	private final BoxGroupChatActivity activity;

	ChatHandler(BoxGroupChatActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == MESSAGES_LOADED) {
			synchronized (activity.lock) {
				activity.messages.clear();
				activity.messages.addAll((List<GroupMessageInfo>) msg.obj);
			}
			activity.currentPage = msg.arg1;
			activity.toggleInputMode();
		} else if (msg.what == MEMBER_LOADED) {
			ChatMember member = (ChatMember) msg.obj;
			if (!activity.memberCache.containsKey(member.getUid())) {
				activity.memberCache.put(member.getUid(), member);
				activity.toggleInputMode();
			}
		}
	}
}
