/*
 * Enum-like type for three token tags, where ETAG_NULL holds value 0. Each constant's constructor
 * stores it in __values, and convert scans that array linearly by numeric value or by toString
 * name.
 */
package com.duowan.lolbox.jcegen.MDW;

public final class ETOKENTAG {

	public final static int _ETAG_NULL = 0;
	public final static int _ETAG_VIDEO_VERSION = 1;
	public final static int _ETAG_GAME_VERSION = 2;

	/**
	 * Created before the three constants below so their constructors have a slot to fill; if these
	 * declarations were reordered, the array would still be null when the constructors run.
	 */
	private static ETOKENTAG[] __values = new ETOKENTAG[3];

	public final static ETOKENTAG ETAG_NULL = new ETOKENTAG(0, _ETAG_NULL, "ETAG_NULL");
	public final static ETOKENTAG ETAG_VIDEO_VERSION = new ETOKENTAG(1, _ETAG_VIDEO_VERSION, "ETAG_VIDEO_VERSION");
	public final static ETOKENTAG ETAG_GAME_VERSION = new ETOKENTAG(2, _ETAG_GAME_VERSION, "ETAG_GAME_VERSION");

	public int value() {
		return this.__value;
	}

	/**
	 * A value of 0, the PushKey default for lTokenTag, gives ETAG_NULL; any value outside 0 to 2
	 * gives null.
	 */
	public static ETOKENTAG convert(int __value) {
		for (int __i = 0; __i < __values.length; ++__i) {
			if (__values[__i].value() == __value) {
				return __values[__i];
			}
		}
		assert false;
		return null;
	}

	public static ETOKENTAG convert(String __name) {
		for (int __i = 0; __i < __values.length; ++__i) {
			if (__values[__i].toString().equals(__name)) {
				return __values[__i];
			}
		}
		assert false;
		return null;
	}

	public String toString() {
		return this.__T;
	}

	/**
	 * index only chooses the array slot; __value is the number that convert and value() use.
	 */
	private ETOKENTAG(int index, int __value, String __T) {
		this.__T = __T;
		this.__value = __value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;
}
