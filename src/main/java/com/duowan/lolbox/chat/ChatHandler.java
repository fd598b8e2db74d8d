package com.duowan.lolbox.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/**
 * The single chat's UI thread: takes the history its LoadHistoryTask read (HISTORY_LOADED, the
 * messages oldest first) in place of the messages shown, and shows them.
 */
class ChatHandler extends Handler {
	static final int HISTORY_LOADED = 1;

	private final BoxChatActivity activity;

	ChatHandler(BoxChatActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == HISTORY_LOADED && !activity.isFinishing()) {
			activity.pendingMessages.clear();
			activity.pendingMessages.addAll((List) msg.obj);
			activity.historyOffset = msg.arg1;
			activity.historyLoading.set(false);
			activity.refreshMessageList();
		}
	}
}
