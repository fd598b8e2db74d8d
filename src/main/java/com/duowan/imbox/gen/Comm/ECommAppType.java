/*
 * Emulates an enum of eight app types, pairing each with a wire value and a name. The constants
 * fill a static array by position, and convert scans that array by value or by name. From index 3
 * on, positions and values differ because no constant has value 3.
 */
package com.duowan.imbox.gen.Comm;

public final class ECommAppType {
	public static final int _Comm_APP_INVALID = 0;

	public static final int _Comm_APP_MBOX = 1;

	public static final int _Comm_APP_APP_DAILY = 2;

	public static final int _Comm_APP_GAMENEWS = 4;

	public static final int _Comm_APP_SPORTBRUSH = 5;

	public static final int _Comm_APP_DWM = 6;

	public static final int _Comm_APP_CARBRUSH = 7;

	public static final int _Comm_APP_WQUAN = 8;

	private ECommAppType(int index, int value, String name) {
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

	/**
	 * Matches on the value, not the position: convert(4) reaches index 3 and returns
	 * Comm_APP_GAMENEWS. convert(3) matches nothing and returns null, or throws an AssertionError
	 * first when assertions are enabled.
	 */
	public static ECommAppType convert(int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].value() == value) {
				return values[i];
			}
		}
		assert (false);
		return null;
	}

	public static ECommAppType convert(String name) {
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
	 * The size must equal the number of constants, or the scans reach an empty slot or a
	 * constructor stores out of range.
	 */
	private static ECommAppType[] values = new ECommAppType[8];

	public final static ECommAppType Comm_APP_INVALID = new ECommAppType(0, 0, "Comm_APP_INVALID");

	public final static ECommAppType Comm_APP_MBOX = new ECommAppType(1, 1, "Comm_APP_MBOX");

	public final static ECommAppType Comm_APP_APP_DAILY = new ECommAppType(2, 2, "Comm_APP_APP_DAILY");

	public final static ECommAppType Comm_APP_GAMENEWS = new ECommAppType(3, 4, "Comm_APP_GAMENEWS");

	public final static ECommAppType Comm_APP_SPORTBRUSH = new ECommAppType(4, 5, "Comm_APP_SPORTBRUSH");

	public final static ECommAppType Comm_APP_DWM = new ECommAppType(5, 6, "Comm_APP_DWM");

	public final static ECommAppType Comm_APP_CARBRUSH = new ECommAppType(6, 7, "Comm_APP_CARBRUSH");

	public final static ECommAppType Comm_APP_WQUAN = new ECommAppType(7, 8, "Comm_APP_WQUAN");

}
