package com.duowan.lolbox.groupim;

import com.duowan.lolbox.chat.SelectionTask;

/**
 * Shows the message just added to the group chat once the list has been laid out.
 */
class AppendScrollTask extends SelectionTask {

	AppendScrollTask(BoxGroupChatActivity activity, int position) {
		super(activity, position);
	}
}
