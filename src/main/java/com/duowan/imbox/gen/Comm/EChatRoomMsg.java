/*
 * Emulates an enum of three chat-room message kinds. Each constant registers itself in a static
 * array at its index, and convert maps an int value or a name back to that constant by a linear
 * scan.
 */
package com.duowan.imbox.gen.Comm;

public final class EChatRoomMsg {
	public static final int _E_MSG_TYPE_CHATROOM_MSG = 0;

	public static final int _E_MSG_TYPE_CHATROOM_MSG_RSP = 1;

	public static final int _E_MSG_TYPE_HEARTBEAT = 2;

	private EChatRoomMsg(int index, int value, String name) {
		this.name = name;
		this.value = value;
		values[index] = this;
	}

	public int value() {
		return value;
	}

	public String toString() {
		return name;
	}

	public static EChatRoomMsg convert(int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].value() == value) {
				return values[i];
			}
		}
		assert (false);
		return null;
	}

	public static EChatRoomMsg convert(String name) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].toString().equals(name)) {
				return values[i];
			}
		}
		assert (false);
		return null;
	}

	private String name = new String();

	private int value;

	/**
	 * Declared before the constants so the array exists when their constructors store into it. If
	 * it were placed after them, class initialization would throw a NullPointerException.
	 */
	private static EChatRoomMsg[] values = new EChatRoomMsg[3];

	public final static EChatRoomMsg E_MSG_TYPE_CHATROOM_MSG = new EChatRoomMsg(0, 0, "E_MSG_TYPE_CHATROOM_MSG");

	public final static EChatRoomMsg E_MSG_TYPE_CHATROOM_MSG_RSP = new EChatRoomMsg(1, 1, "E_MSG_TYPE_CHATROOM_MSG_RSP");

	public final static EChatRoomMsg E_MSG_TYPE_HEARTBEAT = new EChatRoomMsg(2, 2, "E_MSG_TYPE_HEARTBEAT");

}
