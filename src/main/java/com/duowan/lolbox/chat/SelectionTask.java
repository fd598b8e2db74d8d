package com.duowan.lolbox.chat;

/**
 * Selects a row of a chat screen's list once the list has been laid out.
 */
public class SelectionTask implements Runnable {
	private final BaseChatActivity activity;
	private final int position;

	public SelectionTask(BaseChatActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		activity.listView.setSelection(position);
	}
}
