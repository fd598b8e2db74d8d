package com.duowan.lolbox.groupim;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.GroupMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chat messages kept on the phone, in the IM client's store (chat type 1, group).
 */
public class GroupMessageStore {

	private static final int GROUP_CHAT = 1;
	private static final GroupMessageStore instance = new GroupMessageStore();

	public static GroupMessageStore getInstance() {
		return instance;
	}

	/**
	 * The newest count messages of the group, oldest first (read and waiting on the IM client's
	 * thread; call it off the UI thread). Empty when the store cannot be read.
	 */
	public List<GroupMessageInfo> getMessages(long groupId, int count) {
		List<GroupMessageInfo> messages = new ArrayList<GroupMessageInfo>();
		try {
			for (GroupMessage message : ImClient.getGroupMessages(groupId, 0, count, null).get()) {
				messages.add(new GroupMessageInfo(message));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}

	public void deleteMessage(GroupMessageInfo msg) {
		ImClient.deleteChatMessage(GROUP_CHAT, msg.groupId, msg.msgId, null);
	}

	/** The message has been read. */
	public void setRead(GroupMessageInfo msg) {
		ImClient.setChatMessageReaded(GROUP_CHAT, msg.msgId, null);
	}
}
