package com.yy.mobile.util.valid;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * Tells whether a value holds nothing: null, a blank text, an empty collection, map or array.
 */
public class BlankUtil {

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isBlank(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isBlank(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isBlank(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isBlank(JSONObject o) {
        return o == null || o.length() == 0;
    }

    /** Any other object is blank only when null. */
    public static boolean isBlank(Object o) {
        return o == null;
    }
}
