package com.duowan.lolbox.chat;

import com.duowan.lolbox.dialog.AlertDialogBuilder;
import com.duowan.lolbox.dialog.DialogClickListener;

/**
 * The confirmed delete of a chat message's menu: the screen deletes the message.
 */
class DeleteMessageClickListener implements DialogClickListener {
	private final BaseChatActivity activity;
	private final ChatMessageItem item;

	DeleteMessageClickListener(BaseChatActivity activity, ChatMessageItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(AlertDialogBuilder dialog, int id) {
		activity.deleteMessage(item);
	}
}
