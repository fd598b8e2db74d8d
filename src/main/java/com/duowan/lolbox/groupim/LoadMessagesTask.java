package com.duowan.lolbox.groupim;

/**
 * Reads the group chat's messages off the UI thread: the newest nextPage pages, handed to the
 * screen's handler.
 */
class LoadMessagesTask implements Runnable {
	static final int PAGE_SIZE = 20;

	private final BoxGroupChatActivity activity;

	LoadMessagesTask(BoxGroupChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int pages = activity.nextPage;
		activity.handler.obtainMessage(ChatHandler.MESSAGES_LOADED, pages, 0,
				GroupMessageStore.getInstance().getMessages(activity.groupId, pages * PAGE_SIZE)).sendToTarget();
	}
}
