/*
 * Emulates an enum with the two constants E_MSG_TYPE_LIVE_BARRAGE and E_MSG_TYPE_LIVE_MSG_RSP.
 * Each constant registers itself in a static array by index, and convert looks one up by int value
 * or by name.
 */
package com.duowan.imbox.gen.Comm;

public final class ELiveMsg {
	public static final int _E_MSG_TYPE_LIVE_BARRAGE = 0;

	public static final int _E_MSG_TYPE_LIVE_MSG_RSP = 1;

	private ELiveMsg(int index, int value, String name) {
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

	public static ELiveMsg convert(int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].value() == value) {
				return values[i];
			}
		}
		assert (false);
		return null;
	}

	/**
	 * Name matching is exact and case-sensitive. A null name matches nothing, because
	 * String.equals(null) is false, so the method returns null.
	 */
	public static ELiveMsg convert(String name) {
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

	private static ELiveMsg[] values = new ELiveMsg[2];

	public final static ELiveMsg E_MSG_TYPE_LIVE_BARRAGE = new ELiveMsg(0, 0, "E_MSG_TYPE_LIVE_BARRAGE");

	public final static ELiveMsg E_MSG_TYPE_LIVE_MSG_RSP = new ELiveMsg(1, 1, "E_MSG_TYPE_LIVE_MSG_RSP");

}
