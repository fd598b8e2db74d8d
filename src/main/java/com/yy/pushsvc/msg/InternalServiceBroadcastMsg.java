/*
 * Decodes a notification broadcast into title, description, url, payload and an optional string
 * map. It decides when to show the notification from the map's notification_ctrl entry. Each
 * notifyWhen check compares that entry to one of the codes "0", "1" or "2".
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;
import com.yy.pushsvc.util.StringUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

public class InternalServiceBroadcastMsg extends Marshallable {

	public static final String NOTIFY_WHEN_APP_NOT_RUNNING = "0";
	public static final String NOTIFY_WHEN_APP_IN_BACKGROUND = "1";
	public static final String NOTIFY_WHEN_APP_NOT_IN_FRONTGROUND = "2";

	public static final String PUSH_NOTIFICATION_ACTIVITY = "activity";
	public static final String PUSH_NOTIFICATION_CTL_INFO = "notification_ctrl";
	public static final String PUSH_NOTIFICATION_TICKER = "ticker";
	
	public String title;
	public String description; // notify show message
	public String url;
	public byte[] payload;
	public Map<String, String> exMsgs = null;

	/**
	 * Example: with exMsgs {notification_ctrl: "1"}, this returns false and
	 * notifyWhenAppInBackGround returns true. A missing map, a missing key or an empty value makes
	 * all three checks return false.
	 */
	public boolean notifyWhenAppNotRunning() {
		String stat = getCtlMsg();

		if (StringUtil.isNullOrEmpty(stat))
			return false;

		return stat.equals(NOTIFY_WHEN_APP_NOT_RUNNING);
	}

	public boolean notifyWhenAppInBackGround() {
		String stat = getCtlMsg();

		if (StringUtil.isNullOrEmpty(stat))
			return false;

		return stat.equals(NOTIFY_WHEN_APP_IN_BACKGROUND);
	}

	public boolean notifyWhenAppNotInFrontGround() {
		String stat = getCtlMsg();

		if (StringUtil.isNullOrEmpty(stat))
			return false;

		return stat.equals(NOTIFY_WHEN_APP_NOT_IN_FRONTGROUND);
	}

	private String getCtlMsg() {
		String stat = null;
		if (exMsgs != null
				&& exMsgs.containsKey(PUSH_NOTIFICATION_CTL_INFO))
			stat = exMsgs.get(PUSH_NOTIFICATION_CTL_INFO);

		return stat;
	}

	public void unmarshall(byte[] buff) {
		ByteBuffer bb = ByteBuffer.wrap(buff);
		// The buffer is read little-endian, and the base class then decodes from this buffer.
		bb.order(ByteOrder.LITTLE_ENDIAN);
		super.unmarshall(bb);
		// A leading int is read and discarded before the strings.
		super.popInt(); // skipped
		title = super.popString16("utf-8"); // utf-8
		description = super.popString16("utf-8");
		url = super.popString16("utf-8");
		payload = super.popBytes();

		// The map is optional, so a buffer that ends after the payload leaves exMsgs null.
		if (super.hasRemainingBuffer()) {
			exMsgs = super.popMap(String.class, String.class);
		}
	}

}
