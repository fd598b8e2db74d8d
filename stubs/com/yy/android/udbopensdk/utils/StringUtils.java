// Stand-in for the account sign-in SDK's StringUtils (udbopensdk): text checks.
package com.yy.android.udbopensdk.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
