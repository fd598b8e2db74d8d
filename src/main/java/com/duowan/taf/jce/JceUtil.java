/*
 * Field-by-field helpers for structs' equals, hashCode and compareTo; hashes add the field hash to
 * the seed 17 times the multiplier 37.
 */
package com.duowan.taf.jce;

import java.util.Arrays;

/**
 * 结构体的equals、hashCode和compareTo按字段调用的比较函数。
 */
public final class JceUtil {

	private static final int iConstant = 37;

	private static final int iTotal = 17;

	private JceUtil() {
	}

	public static boolean equals(boolean l, boolean r) {
		return l == r;
	}

	public static boolean equals(byte l, byte r) {
		return l == r;
	}

	public static boolean equals(char l, char r) {
		return l == r;
	}

	public static boolean equals(short l, short r) {
		return l == r;
	}

	public static boolean equals(int l, int r) {
		return l == r;
	}

	public static boolean equals(long l, long r) {
		return l == r;
	}

	/**
	 * Plain ==, so NaN never equals itself and 0.0f equals -0.0f.
	 */
	public static boolean equals(float l, float r) {
		return l == r;
	}

	public static boolean equals(double l, double r) {
		return l == r;
	}

	/** Byte arrays compare by content. */
	public static boolean equals(byte[] l, byte[] r) {
		return Arrays.equals(l, r);
	}

	/** Two nulls are equal; otherwise l.equals(r). */
	public static boolean equals(Object l, Object r) {
		return l == null ? r == null : l.equals(r);
	}

	public static int compareTo(int l, int r) {
		// Returns -1, 0 or 1 by comparison rather than l - r, which could overflow.
		return l < r ? -1 : (l > r ? 1 : 0);
	}

	public static int compareTo(long l, long r) {
		return l < r ? -1 : (l > r ? 1 : 0);
	}

	public static <T extends Comparable<T>> int compareTo(T l, T r) {
		// Throws NullPointerException when l is null.
		return l.compareTo(r);
	}

	public static int hashCode(long l) {
		// Folds the high half into the low half: 1L << 32 gives 1, so 629 + 1 = 630.
		return iTotal * iConstant + (int) (l ^ (l >> 32));
	}

	/** 0 for null. */
	public static int hashCode(Object o) {
		return iTotal * iConstant + (o == null ? 0 : o.hashCode());
	}
}
