package com.duowan.mobile.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Text and collection helpers of the SDK; each takes null as empty.
 */
public class TextUtils2 {

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> m) {
		return m == null || m.isEmpty();
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** A new list with the collection's elements in its order; an empty one for null. */
	public static <T> List<T> toList(Collection<? extends T> c) {
		List<T> out = new ArrayList<T>();
		if (c != null) {
			out.addAll(c);
		}
		return out;
	}

	/** A copy of the list. */
	public static <T> List<T> copy(List<? extends T> list) {
		return toList(list);
	}

	/** The numbers of the collection as an int array (longs are cut to their low 32 bits). */
	public static int[] toArray(Collection<? extends Number> c) {
		if (c == null) {
			return new int[0];
		}
		int[] out = new int[c.size()];
		int i = 0;
		for (Number n : c) {
			out[i++] = n == null ? 0 : n.intValue();
		}
		return out;
	}

	public static int[] toIntArray(List<Integer> list) {
		return toArray(list);
	}
}
