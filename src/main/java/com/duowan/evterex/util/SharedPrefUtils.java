package com.duowan.evterex.util;

/**
 * The app's SharedPrefUtils under the name the moment and web screens import.
 */
public class SharedPrefUtils extends com.duowan.fanhe.util.SharedPrefUtils {
}
