/*
 * String helpers: emptiness and equality checks, number parsing that falls back to 0, base64
 * picture decoding, names for trim-memory levels, edit distance, folding full-width characters to
 * half-width, and a test for HTML tags. The only state is the shared thousands formatter and the
 * compiled tag pattern.
 */
package com.yy.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.text.DecimalFormat;

public class StringUtils {

    /** Groups digits by thousands: 1234567 gives "1,234,567". */
    public static final DecimalFormat commaSeperateFormat = new DecimalFormat(",###");

    /** Boxed: callers both test it and call booleanValue() on it. */
    public static Boolean isEmpty(String s) {
        return Boolean.valueOf(s == null || s.length() == 0);
    }

    public static boolean isEmptyString(String s) {
        // The text is trimmed first, so whitespace-only text such as "  " counts as empty here,
        // unlike in isNullOrEmpty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * @param caseSensitive false compares ignoring case
     */
    public static boolean equal(String a, String b, boolean caseSensitive) {
        if (a == null || b == null) {
            // When either side is null, the result is true only if both are null.
            return a == b;
        }
        return caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b);
    }

    public static boolean isAllDigits(String s) {
        // The Boolean from isEmpty is unboxed here. Character.isDigit also accepts non-ASCII
        // digits, so "１２" passes.
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static int safeParseInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed, so " 42 " gives 42. "4x" or an out-of-range
            // "99999999999" throws NumberFormatException and gives 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long safeParseLong(String s) {
        if (s == null) {
            return 0;
        }
        try {
            // Follows the same rules as safeParseInt, with the long range.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float safeParseFloat(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double safeParseDouble(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The picture of a base64 text, or null when it does not decode. */
    public static Bitmap decodeBase64Pic(String data) {
        if (isEmpty(data)) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on bad input. BitmapFactory returns
            // null when the bytes are not a picture, and that null is passed on.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The name of a ComponentCallbacks2 trim-memory level. */
    public static String memLevelStr(int level) {
        switch (level) {
            case 5: return "TRIM_MEMORY_RUNNING_MODERATE";
            case 10: return "TRIM_MEMORY_RUNNING_LOW";
            case 15: return "TRIM_MEMORY_RUNNING_CRITICAL";
            case 20: return "TRIM_MEMORY_UI_HIDDEN";
            case 40: return "TRIM_MEMORY_BACKGROUND";
            case 60: return "TRIM_MEMORY_MODERATE";
            case 80: return "TRIM_MEMORY_COMPLETE";
            // Any other level comes back as its number in text.
            default: return String.valueOf(level);
        }
    }

    /**
     * Computes the edit distance (inserts, deletes, substitutions) between s and t by dynamic
     * programming. Only two rows of length s.length()+1 are kept, so memory grows with s alone.
     */
    public static int getLevenshteinDistance(String s, String t) {
        if (s == null || t == null) {
            throw new IllegalArgumentException("Strings must not be null");
        }
        int n = s.length();
        int m = t.length();
        // prev holds the distances for the previous prefix of t; row 0 is the cost of deleting i
        // characters of s.
        int[] prev = new int[n + 1];
        int[] cur = new int[n + 1];
        for (int i = 0; i <= n; i++) {
            prev[i] = i;
        }
        for (int j = 1; j <= m; j++) {
            cur[0] = j;
            char tj = t.charAt(j - 1);
            for (int i = 1; i <= n; i++) {
                int cost = s.charAt(i - 1) == tj ? 0 : 1;
                // Takes the minimum of insertion, deletion and substitution, which is free on
                // equal characters. For s="ab" and t="b": prev=[0,1,2], then cur=[1,1,1], so the
                // distance is 1.
                cur[i] = Math.min(Math.min(cur[i - 1] + 1, prev[i] + 1), prev[i - 1] + cost);
            }
            // Swapping reuses the two arrays instead of allocating new ones; after the swap prev
            // holds the finished row, which is why prev[n] is returned.
            int[] tmp = prev;
            prev = cur;
            cur = tmp;
        }
        return prev[n];
    }

    /**
     * Full-width letters, digits and signs as their ordinary (half-width) forms, the ideographic
     * space as a space: "ＡＢＣ１２３！" gives "ABC123!". Null stays null.
     */
    public static String narrow(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c == '\u3000') {
                chars[i] = ' ';
            } else if (c >= '\uFF01' && c <= '\uFF5E') {
                // The full-width block U+FF01..U+FF5E sits 0xFEE0 above ASCII 0x21..0x7E, so
                // U+FF21 becomes 'A' (0x41).
                chars[i] = (char) (c - 0xFEE0);
            }
        }
        return new String(chars);
    }

    /**
     * A tag is '<', an optional '/', a letter followed by letters or digits, optional attributes,
     * an optional '/', then '>'; "x <= y" has no letter after '<', so it does not match.
     */
    private static final java.util.regex.Pattern HTML_TAG =
            java.util.regex.Pattern.compile("<\\s*(/\\s*)?[a-zA-Z][a-zA-Z0-9]*(\\s[^<>]*)?/?\\s*>");

    /** Whether s holds HTML markup (a tag such as "<a href=..>" or "<br/>"); false for null. */
    public static boolean isHtmlText(String s) {
        return s != null && HTML_TAG.matcher(s).find();
    }
}
