// Stand-in for the hiido statistics SDK's CommonFiller: fills the common fields of a report (act and time);
// the device ids it would read (IMEI, MAC address) are not read here and stay empty.
package com.yy.hiidostatis.inner.implementation;

import android.content.Context;

import com.yy.hiidostatis.api.StatisContent;

public class CommonFiller {
    public static void fillKey(StatisContent content, String act) {
        content.put("act", act);
        content.put("time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    public static void fillCommonNew(Context context, StatisContent content, String act, String sdkVer) {
        fillKey(content, act);
        content.put("sdkver", sdkVer);
    }

    public static String getIMEI(Context context) {
        return "";
    }

    public static String getMacAddr(Context context) {
        return "";
    }
}
