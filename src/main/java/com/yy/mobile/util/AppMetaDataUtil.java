package com.yy.mobile.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.valid.PackerNg;

/**
 * Reads build and channel values with fixed fallbacks when reading fails.
 */
public class AppMetaDataUtil {
  /* 获取cid */public static String getChannelID(Context aCtx) {
    try {
      String cid = "9009";
      // The market is read only in non-debug builds; a non-empty result replaces the fallback.
      if (aCtx != null && !BasicConfig.getInstance().isDebuggable()) {
        // the market value is returned when present, else the fixed channel id
        String market = PackerNg.getMarket(aCtx);
        if (market != null && market.length() > 0) {
          cid = market;
        }
      }
      return cid;
    } catch (Exception e) {
      Log.e("", e.toString());
    }

    // Reached only if the try block throws; the fallback matches the normal return.
    return "9009";
  }

  /**
   * get Integer data
   * <p>
   * return Integer value, if key not exist or exception, return 0
   */
  public static int getSvnBuildVersion(Context aCtx) {
    // Stays 0 for a null context, a missing key or any exception, including null metaData.
    int value = 0;

    if (aCtx != null) {
      try {
        String svn = "SvnBuildVersion";

        String mPkgName = aCtx.getPackageName();
        ApplicationInfo mAppInfo = aCtx.getPackageManager()
            .getApplicationInfo(mPkgName, PackageManager.GET_META_DATA);
        // Bundle.getInt returns 0 when the key is absent.
        value = mAppInfo.metaData.getInt(svn);
      } catch (Exception e) {
        Log.e("", e.toString());
      }
    }
    return value;
  }
}
