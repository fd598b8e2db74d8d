/*
 * Static pass-throughs to android.util.Base64, so callers give the same flags, such as NO_WRAP or
 * DEFAULT, and get its results and exceptions unchanged.
 */
package com.yy.mobile.util;

import android.util.Base64;

/**
 * Base64 with android.util.Base64's flags.
 */
public class Base64Utils {

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
