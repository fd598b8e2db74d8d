/*
 * Common contract for chat message payloads. Each type has a numeric code from the constants here
 * and encodes itself as a content string plus extra bytes, with a separate attachment. decode
 * rebuilds a message from those same three parts, and MessageFactory maps each code to its class.
 */
package com.duowan.imbox.message;

import android.util.Pair;

public interface MessageContent {
	public static final int MSG_TYPE_TEXT   = 1;
	public static final int MSG_TYPE_IMAGE  = 2;
	public static final int MSG_TYPE_VOICE  = 3;
	public static final int MSG_TYPE_ZHANJI = 5;
	public static final int MSG_TYPE_KAIHEI = 6;
	public static final int MSG_TYPE_LINK   = 7;
	public static final int MSG_TYPE_RICH_TEXT = 8;
	public static final int MSG_TYPE_MULTI_RICH_TEXT = 9;
	public static final int MSG_TYPE_VIDEO = 12;
	public static final int MSG_TYPE_NOTIFY = 13;
	public static final int MSG_TYPE_GIFT = 14;
	public static final int MSG_TYPE_GIFT_NOTIFY = 15;
	public static final int MSG_TYPE_DUBIOUS_MSG = 16;
	
	public static final int MSG_TYPE_RED_ENVELOPE_NORMAL = 23;
	public static final int MSG_TYPE_RED_ENVELOPE_PRIVATE = 24;
	public static final int MSG_TYPE_RED_ENVELOPE_PASSWORD = 25;
	public static final int MSG_TYPE_GAME_DICE = 27;
	public static final int MSG_TYPE_GAME_CYCLES = 28;

	/**
	 * Called on a newly built instance with the received parts. Any of the three may be null,
	 * depending on the message type.
	 */
	public void decode(String content, byte[] extra, byte[] attachment);
	public Pair<String,byte[]> getContent();
	public byte[] getAttachment();
	public int getMessageType();
}
