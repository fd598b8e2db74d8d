/*
 * Moves the list to the adapter's last row; with 20 messages this calls setSelection(19).
 */
package com.duowan.lolbox.chat;

/**
 * Shows a chat screen's newest message.
 */
class ScrollToBottomTask implements Runnable {
	private final BaseChatActivity activity;

	ScrollToBottomTask(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.setSelection(activity.chatAdapter.getCount() - 1);
	}
}
