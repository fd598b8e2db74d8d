/*
 * Exposes com.duowan.utils.DeviceUtils under this package, adding no members.
 */
package com.duowan.yb.utils;

public class DeviceUtils extends com.duowan.utils.DeviceUtils {
}
