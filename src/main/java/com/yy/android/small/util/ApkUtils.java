/*
 * Declares an empty utility class with no members or behavior.
 */
package com.yy.android.small.util;

public class ApkUtils {
}
