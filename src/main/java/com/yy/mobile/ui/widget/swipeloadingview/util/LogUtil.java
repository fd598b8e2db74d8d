/*
 * Static wrappers that map the short level names v, d, i, w and e to the matching MLog levels,
 * passing the tag and message through unchanged.
 */
package com.yy.mobile.ui.widget.swipeloadingview.util;

import com.yy.mobile.util.log.MLog;

public class LogUtil {

  public static void v(String TAG, String msg) {
    MLog.verbose(TAG, msg);
  }

  public static void d(String TAG, String msg) {
    MLog.debug(TAG, msg);
  }

  public static void i(String TAG, String msg) {
    MLog.info(TAG, msg);
  }

  public static void w(String TAG, String msg) {
    MLog.warn(TAG, msg);
  }

  public static void e(String TAG, String msg) {
    MLog.error(TAG, msg);
  }
}
