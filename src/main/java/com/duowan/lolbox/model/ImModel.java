package com.duowan.lolbox.model;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.message.MessageFactory;
import com.duowan.lolbox.chat.richtext.LolBoxPattern;
import com.duowan.mobile.im.im.ImService;
import com.duowan.mobile.im.model.MessageInfo;
import com.duowan.mobile.im.storage.MessageStore;
import com.duowan.mobile.model.LoginInfo;
import com.duowan.mobile.service.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one-to-one chats of the logged-in user: the friend whose chat is on screen, and the text
 * messages sent to a friend, kept in the IM message store and sent over the IM client.
 */
public class ImModel {

	private static final ImModel instance = new ImModel();

	/** Ids of the messages sent from this phone, counting up from the start time in seconds. */
	private final AtomicInteger nextMsgId = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

	private volatile int chattingUser = 0;

	public static ImModel getInstance() {
		return instance;
	}

	/** The friend whose chat is on screen; 0 when none is. */
	public int getChattingUser() {
		return chattingUser;
	}

	public void setChattingUser(int uid) {
		this.chattingUser = uid;
	}

	public void clearChattingUser() {
		this.chattingUser = 0;
	}

	/**
	 * Sends the text to the friend uid: the message (state 0, sending) is kept in the message store
	 * and handed to the IM client; nickName is the sender's name the message goes out with.
	 */
	public MessageInfo sendText(String nickName, String text, int uid, int timestamp) {
		MessageInfo message = new MessageInfo();
		message.msgId = nextMsgId.incrementAndGet();
		message.fromUid = LoginInfo.getInstance().getUid();
		message.toUid = uid;
		message.text = text;
		message.timeStamp = timestamp;
		message.state = 0;
		MessageStore.getInstance().saveMessage(message);
		ImClient.sendSingleMessage(uid, MessageFactory.createText(text));
		return message;
	}

	/**
	 * Puts a tip of the app into the chat with uid, as a system message from that user; the open
	 * chat shows it as a received message.
	 */
	public void addTip(String tip, int uid) {
		MessageInfo message = new MessageInfo();
		message.msgId = nextMsgId.incrementAndGet();
		message.fromUid = uid;
		message.toUid = LoginInfo.getInstance().getUid();
		message.text = LolBoxPattern.SYS_BEGIN + tip + LolBoxPattern.SYS_END;
		message.timeStamp = (int) (System.currentTimeMillis() / 1000);
		message.state = 1;
		MessageStore.getInstance().saveMessage(message);
		List<MessageInfo> messages = new ArrayList<MessageInfo>();
		messages.add(message);
		EventBus.post(ImService.class, 100, messages);
	}
}
