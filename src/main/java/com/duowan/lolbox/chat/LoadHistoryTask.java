package com.duowan.lolbox.chat;

import com.duowan.mobile.im.model.MessageInfo;
import com.duowan.mobile.im.storage.MessageStore;

import java.util.List;

/**
 * Reads the single chat's history off the UI thread: the newest pageIndex pages of the messages
 * between the user and the friend, handed to the screen's handler.
 */
class LoadHistoryTask implements Runnable {
	static final int PAGE_SIZE = 20;

	private final BoxChatActivity activity;

	LoadHistoryTask(BoxChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int pages = activity.pageIndex;
		List<MessageInfo> messages = MessageStore.getInstance().getMessages((int) activity.selfUser.getUid(),
				(int) activity.chatUser.getUid(), pages * PAGE_SIZE);
		activity.uiHandler.obtainMessage(ChatHandler.HISTORY_LOADED, pages, 0, messages).sendToTarget();
	}
}
