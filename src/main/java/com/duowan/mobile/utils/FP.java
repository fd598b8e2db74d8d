package com.duowan.mobile.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The YY base layer's FP (com.yy.mobile.util.FP) under the SDK's package, with the list helpers
 * the SDK adds.
 */
public class FP extends com.yy.mobile.util.FP {

	/** A new list holding the collection's elements in its order; an empty one for null. */
	public static <T> List<T> toList(Collection<? extends T> c) {
		List<T> out = new ArrayList<T>();
		if (c != null) {
			out.addAll(c);
		}
		return out;
	}

	/** The index of the list's last element: -1 for an empty or null list. */
	public static int lastIndex(List<?> list) {
		return size(list) - 1;
	}
}
