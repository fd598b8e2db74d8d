/*
 * Maps the two push app ids to named singleton constants. Each constant's constructor stores it in
 * __values at its own index during static initialization, and the two convert overloads scan that
 * array by numeric value or by name.
 */
package com.duowan.lolbox.jcegen.MDW;

public final class EPushAppid {

	public final static int _E_LOLMBOX = 1;
	public final static int _E_SECRET = 2;

	/**
	 * Must be declared before the constants: static initializers run top to bottom, and each
	 * constructor writes into this array.
	 */
	private static EPushAppid[] __values = new EPushAppid[2];

	public final static EPushAppid E_LOLMBOX = new EPushAppid(0, _E_LOLMBOX, "E_LOLMBOX");
	public final static EPushAppid E_SECRET = new EPushAppid(1, _E_SECRET, "E_SECRET");

	public int value() {
		return this.__value;
	}

	/**
	 * Linear scan over both constants; an unmatched value such as 0 or 3 returns null, and the
	 * assert only trips when assertions are enabled.
	 */
	public static EPushAppid convert(int __value) {
		for (int __i = 0; __i < __values.length; ++__i) {
			if (__values[__i].value() == __value) {
				return __values[__i];
			}
		}
		assert false;
		return null;
	}

	public static EPushAppid convert(String __name) {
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

	private EPushAppid(int index, int __value, String __T) {
		this.__T = __T;
		this.__value = __value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;
}
