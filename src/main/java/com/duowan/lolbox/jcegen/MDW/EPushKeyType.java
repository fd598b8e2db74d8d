/*
 * Enum-like type for three push key kinds. It is built like the other E* types here: the constants
 * fill __values by index as static initialization runs, and convert looks them up by number or by
 * name.
 */
package com.duowan.lolbox.jcegen.MDW;

public final class EPushKeyType {

	/**
	 * The values 1, 2 and 4 are distinct powers of two and differ from the array indexes 0 to 2;
	 * convert matches on these values, never on the index.
	 */
	public final static int _E_PUSHKEY_YYUID = 1;
	public final static int _E_PUSHKEY_GUID = 2;
	public final static int _E_PUSHKEY_GAMEROLE = 4;

	private static EPushKeyType[] __values = new EPushKeyType[3];

	public final static EPushKeyType E_PUSHKEY_YYUID = new EPushKeyType(0, _E_PUSHKEY_YYUID, "E_PUSHKEY_YYUID");
	public final static EPushKeyType E_PUSHKEY_GUID = new EPushKeyType(1, _E_PUSHKEY_GUID, "E_PUSHKEY_GUID");
	public final static EPushKeyType E_PUSHKEY_GAMEROLE = new EPushKeyType(2, _E_PUSHKEY_GAMEROLE, "E_PUSHKEY_GAMEROLE");

	public int value() {
		return this.__value;
	}

	/**
	 * Only exact values match: convert(3) finds no constant and returns null, even though 3 equals
	 * 1 | 2.
	 */
	public static EPushKeyType convert(int __value) {
		for (int __i = 0; __i < __values.length; ++__i) {
			if (__values[__i].value() == __value) {
				return __values[__i];
			}
		}
		assert false;
		return null;
	}

	/**
	 * Matching uses case-sensitive String.equals against toString, so "e_pushkey_guid" returns
	 * null.
	 */
	public static EPushKeyType convert(String __name) {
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

	private EPushKeyType(int index, int __value, String __T) {
		this.__T = __T;
		this.__value = __value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;
}
