/*
 * Exposes com.duowan.utils.NetworkUtils under this package, adding no members.
 */
package com.duowan.yb.utils;

public class NetworkUtils extends com.duowan.utils.NetworkUtils {
}
