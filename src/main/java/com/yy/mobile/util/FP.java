/*
 * Null-safe checks and conversions used across the utilities. Each empty, size and length overload
 * treats a null argument as having no elements. eq counts a null as equal only to another null.
 * toList and toIntegerList always return a new ArrayList, never null.
 */
package com.yy.mobile.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers for strings, arrays, collections and maps: a null counts as empty.
 */
public class FP {

    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean empty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static <T> boolean empty(T[] a) {
        return a == null || a.length == 0;
    }

    public static int size(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(Map<?, ?> m) {
        return m == null ? 0 : m.size();
    }

    public static <T> int size(T[] a) {
        return a == null ? 0 : a.length;
    }

    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    public static <T> int length(T[] a) {
        return a == null ? 0 : a.length;
    }

    public static int length(long[] a) {
        return a == null ? 0 : a.length;
    }

    public static boolean eq(Object a, Object b) {
        // Calls a.equals(b) only when a is non-null, so eq(null, null) is true and eq(null, x) is
        // false for any non-null x.
        return a == null ? b == null : a.equals(b);
    }

    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        // The items are copied into an ArrayList because Arrays.asList alone gives a fixed-size
        // list; the result can grow, and a null items array yields an empty list.
        List<T> list = new ArrayList<T>();
        if (items != null) {
            list.addAll(Arrays.asList(items));
        }
        return list;
    }

    public static List<Integer> toIntegerList(List<Long> longs) {
        List<Integer> list = new ArrayList<Integer>();
        if (longs != null) {
            for (Long l : longs) {
                // intValue keeps only the low 32 bits, so 4294967297L becomes 1; null elements
                // stay null.
                list.add(l == null ? null : l.intValue());
            }
        }
        return list;
    }

    /**
     * Adds every element of src to dst; a null src adds nothing.
     */
    public static <T> void copy(List<? extends T> src, List<T> dst) {
        // A null dst is skipped as well, so nothing is thrown when either list is null.
        if (src != null && dst != null) {
            dst.addAll(src);
        }
    }
}
