package com.duowan.lolbox.chat;

import com.duowan.lolbox.chat.richtext.BoxMessageUtils;
import com.duowan.lolbox.chat.richtext.LolBoxPattern;
import com.duowan.lolbox.db.entity.BoxPublicMsg;
import com.duowan.lolbox.groupim.GroupMessageInfo;
import com.duowan.mobile.im.model.MessageInfo;
import com.duowan.mobile.im.text.ImTextUtils;

import java.util.Calendar;

/**
 * One row of a chat screen's message list: the message (a single chat's MessageInfo, a group's
 * GroupMessageInfo or a public account's BoxPublicMsg), who sent it, what kind of message its text
 * is (parse) and the time label shown above it.
 */
public class ChatMessageItem {

	public static final int TYPE_TEXT = 0;
	public static final int TYPE_IMAGE = 7;
	public static final int TYPE_VOICE = 8;
	public static final int TYPE_MATCH = 9;
	public static final int TYPE_KAIHEI = 12;

	/** Largest gap in seconds between two messages that shows no time label between them. */
	private static final int SHOW_TIME_GAP = 5 * 60;

	public final ChatMember sender;
	public int type = TYPE_TEXT;
	public long msgId;
	/** Whether the time label shows above the message, and its text. */
	public boolean showTime = false;
	public String timeLabel = "";

	private final Object data;
	private final long fromUid;
	private final String text;
	/** Send time in seconds. */
	private final long timestamp;
	private final boolean self;
	private int state;

	public ChatMessageItem(ChatMember sender, MessageInfo info) {
		this(sender, info, info.msgId, info.fromUid, info.text, info.timeStamp, info.state, info.isOutgoing());
	}

	public ChatMessageItem(ChatMember sender, GroupMessageInfo info) {
		this(sender, info, info.msgId, info.fromUid, info.text, info.timestamp, info.state, info.isSelf());
	}

	public ChatMessageItem(ChatMember sender, BoxPublicMsg msg) {
		this(sender, msg, msg.getMsgId(), msg.getPublicId(), msg.getText(), msg.getTime(), 1, false);
	}

	private ChatMessageItem(ChatMember sender, Object data, long msgId, long fromUid, String text, long timestamp,
			int state, boolean self) {
		this.sender = sender;
		this.data = data;
		this.msgId = msgId;
		this.fromUid = fromUid;
		this.text = text == null ? "" : text;
		this.timestamp = timestamp;
		this.state = state;
		this.self = self;
	}

	public Object getData() {
		return data;
	}

	public Object getMessage() {
		return data;
	}

	public long getMsgId() {
		return msgId;
	}

	public long getFromUid() {
		return fromUid;
	}

	public String getText() {
		return text;
	}

	public boolean isSelf() {
		return self;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Reads the kind of message from its text's tags: voice, picture, match record, play-together
	 * invitation, else plain text.
	 */
	public void parse() {
		if (!ImTextUtils.parseTags(text).isEmpty()) {
			type = TYPE_VOICE;
		} else if (text.contains(ImTextUtils.IMAGE_BEGIN)) {
			type = TYPE_IMAGE;
		} else if (LolBoxPattern.isZhanji(text)) {
			type = TYPE_MATCH;
		} else if (LolBoxPattern.isKaihei(text)) {
			type = TYPE_KAIHEI;
		} else {
			type = TYPE_TEXT;
		}
	}

	public void parseContent() {
		parse();
	}

	/**
	 * The time label shows when the previous message (its send time in seconds, 0 for none) is more
	 * than five minutes apart; its text is this message's time as seen from today.
	 */
	public void updateTimeLabel(long previousTimestamp, Calendar today) {
		showTime = previousTimestamp <= 0 || Math.abs(timestamp - previousTimestamp) > SHOW_TIME_GAP;
		Calendar msgTime = Calendar.getInstance();
		msgTime.setFirstDayOfWeek(Calendar.MONDAY);
		msgTime.setTimeInMillis(timestamp * 1000);
		timeLabel = BoxMessageUtils.buildTimeString(msgTime, today);
	}
}
