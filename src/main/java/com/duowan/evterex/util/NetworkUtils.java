package com.duowan.evterex.util;

/**
 * The app's NetworkUtils under the name the moment and web screens import.
 */
public class NetworkUtils extends com.duowan.fanhe.util.NetworkUtils {
}
