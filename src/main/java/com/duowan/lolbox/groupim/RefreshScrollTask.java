package com.duowan.lolbox.groupim;

import com.duowan.lolbox.chat.SelectionTask;

/**
 * Keeps the group chat's list at the chosen row once the rebuilt list has been laid out.
 */
class RefreshScrollTask extends SelectionTask {

	RefreshScrollTask(BoxGroupChatActivity activity, int position) {
		super(activity, position);
	}
}
