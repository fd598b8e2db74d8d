/*
 * Enum-like type for two push platforms whose numeric values 0 and 1 equal their array indexes.
 * The constants register themselves in __values during static initialization, and convert maps
 * back from a number or a name.
 */
package com.duowan.lolbox.jcegen.MDW;

public final class EPushPlatform {

	public final static int _E_PLAT_IOS = 0;
	public final static int _E_PLAT_ADR = 1;

	/**
	 * The length must equal the number of constants; a third constant at index 2 would throw
	 * ArrayIndexOutOfBoundsException during class initialization.
	 */
	private static EPushPlatform[] __values = new EPushPlatform[2];

	public final static EPushPlatform E_PLAT_IOS = new EPushPlatform(0, _E_PLAT_IOS, "E_PLAT_IOS");
	public final static EPushPlatform E_PLAT_ADR = new EPushPlatform(1, _E_PLAT_ADR, "E_PLAT_ADR");

	public int value() {
		return this.__value;
	}

	/**
	 * An input of -1, the DeviceToken default, matches neither constant and returns null.
	 */
	public static EPushPlatform convert(int __value) {
		for (int __i = 0; __i < __values.length; ++__i) {
			if (__values[__i].value() == __value) {
				return __values[__i];
			}
		}
		assert false;
		return null;
	}

	public static EPushPlatform convert(String __name) {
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

	private EPushPlatform(int index, int __value, String __T) {
		this.__T = __T;
		this.__value = __value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;
}
