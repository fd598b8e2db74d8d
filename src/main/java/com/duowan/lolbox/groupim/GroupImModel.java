package com.duowan.lolbox.groupim;

import android.support.v4.util.LongSparseArray;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.GroupMessage;
import com.duowan.imbox.event.GroupMessageStateEvent;
import com.duowan.imbox.event.ReceiveGroupMessageEvent;
import com.duowan.imbox.event.SendGroupMessageEvent;
import com.duowan.imbox.message.MessageFactory;
import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.model.GroupModel;
import com.duowan.mobile.service.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The group chats of the logged-in user, on the IM client: the groups joined (kept up to date from
 * GroupModel's events by GroupImModel$2), the group whose chat is on screen, the text messages
 * sent, and the IM client's group messages handed on to the chat screens as events under
 * GroupImModel.class: 2 a message received (GroupMessageInfo), 3 a sent
 * message's new state (GroupMessageInfo, state).
 */
public class GroupImModel {

	private static GroupImModel instance;

	private final Map<Long, BoxGroup> groups = new HashMap<Long, BoxGroup>();
	/** Messages sent from this phone that the IM store has not given an id yet, oldest first. */
	private final List<GroupMessageInfo> unstored = new ArrayList<GroupMessageInfo>();
	/** Messages sent from this phone, by their IM store id. */
	private final Map<Long, GroupMessageInfo> sent = new HashMap<Long, GroupMessageInfo>();
	private volatile long currentGroup = 0;

	private GroupImModel() {
		EventBus.register(GroupModel.class, new GroupImModel$2(this));
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	public static synchronized GroupImModel getInstance() {
		if (instance == null) {
			instance = new GroupImModel();
		}
		return instance;
	}

	/** The group whose chat is on screen; 0 when none is. */
	public long getCurrentGroup() {
		return currentGroup;
	}

	public void setCurrentGroup(long groupId) {
		this.currentGroup = groupId;
	}

	public void clearCurrentGroup() {
		this.currentGroup = 0;
	}

	/**
	 * A group the user is in: known at login (joinedNow false) or joined in this session.
	 */
	synchronized void addGroup(long groupId, boolean joinedNow) {
		groups.put(groupId, GroupModel.getGroup(groupId));
	}

	synchronized void removeGroup(long groupId) {
		groups.remove(groupId);
	}

	synchronized void clearGroups() {
		groups.clear();
	}

	/** New information of a group the user is in; other groups are not kept. */
	synchronized void updateGroupInfo(BoxGroup group) {
		if (group != null && groups.containsKey(group.getId())) {
			groups.put(group.getId(), group);
		}
	}

	/**
	 * Sends the text to the group from the user uid (nickName: the sender's name); the message is
	 * returned at once, in state 0 until the IM client reports it sent (event 3).
	 */
	public GroupMessageInfo sendTextMessage(long uid, long groupId, String text, String nickName) {
		GroupMessageInfo msg = new GroupMessageInfo(groupId, uid, text);
		synchronized (this) {
			unstored.add(msg);
		}
		ImClient.sendGroupMessage(groupId, MessageFactory.createText(text));
		return msg;
	}

	/** Sends a message that failed again. */
	public void resendMessage(GroupMessageInfo msg) {
		msg.setState(0);
		ImClient.resendGroupMessage(msg.requestId);
	}

	/** A received message has been seen (state 1): the IM store marks it read. */
	public void setMessageState(GroupMessageInfo msg, int state) {
		msg.setState(state);
		GroupMessageStore.getInstance().setRead(msg);
	}

	/** The IM client has stored a message sent from this phone: it takes the row's ids. */
	public void onEvent(SendGroupMessageEvent event) {
		GroupMessage message = event.getMessage();
		synchronized (this) {
			for (GroupMessageInfo msg : unstored) {
				if (msg.groupId == message.getGroupId() && msg.text.equals(message.getContent())) {
					msg.msgId = message.getId();
					msg.requestId = message.getRequestId();
					unstored.remove(msg);
					sent.put(msg.msgId, msg);
					break;
				}
			}
		}
	}

	public void onEvent(GroupMessageStateEvent event) {
		LongSparseArray<Integer> states = event.getStates();
		for (int i = 0; i < states.size(); i++) {
			GroupMessageInfo msg;
			synchronized (this) {
				msg = sent.get(states.keyAt(i));
			}
			if (msg != null) {
				int state = states.valueAt(i);
				msg.setState(state);
				EventBus.post(GroupImModel.class, 3, msg, state);
			}
		}
	}

	public void onEvent(ReceiveGroupMessageEvent event) {
		for (GroupMessage message : event.getMessages()) {
			EventBus.post(GroupImModel.class, 2, new GroupMessageInfo(message));
		}
	}
}
