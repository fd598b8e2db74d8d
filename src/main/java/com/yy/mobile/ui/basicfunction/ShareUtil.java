/*
 * Builds share links and checks how old a share code is. CheckIsTimeOut reports a code as expired
 * once the check time minus the creation time reaches TIMELINE, which is 21600 and means six hours
 * when both times are in seconds. SplitShareUrl adds uid, sid, ssid and the timestamp as path
 * segments to a base URL, and appends a query string when params is non-empty.
 */
package com.yy.mobile.ui.basicfunction;

import com.yy.mobile.util.FP;
import com.garvato.core.LinkUriProvider;

import java.util.Iterator;
import java.util.Map;

/**
 * 用来判断分享码是否有效
 */
public class ShareUtil {

    /**
     * 分享码有效时长6个小时
     */
    public static long TIMELINE = 6 * 60 * 60;

    /**
     * 判断分享码是否超时
     *
     * @param createTime 分享码生成日期
     * @param ceckTime   检测时间点
     * @return true 超时了 false 没有超时
     */
    public static boolean CheckIsTimeOut(long createTime , long ceckTime) {

        // For example, creation at 1000 and a check at 22600 give 21600, which is not below
        // TIMELINE, so the result is true; a check at 22599 gives false.
        return ceckTime - createTime >= TIMELINE == true ? true : false;

    }


    public static String SplitShareUrl(long uid, long sid, long ssid, long timstamp, Map<String, String> params) {

        // The path takes the form base + uid/sid/ssid/timstamp.
        StringBuilder mSplitUrl = new StringBuilder(LinkUriProvider.BASIC_FUNCTION_SHARE_URL + uid + "/" + sid + "/" + ssid + "/" + timstamp);

        if (!FP.empty(params)) {

            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

            mSplitUrl.append("?");

            while (iterator.hasNext()) {

                Map.Entry<String, String> entry = iterator.next();

                // "&" goes between pairs but not after the last one; for example, {a=1, b=2}
                // becomes "?a=1&b=2", in the map's iteration order.
                if (iterator.hasNext()) {
                    mSplitUrl.append(entry.getKey() + "=" + entry.getValue() + "&");
                } else {
                    mSplitUrl.append(entry.getKey() + "=" + entry.getValue());
                }

            }

        }


        return mSplitUrl.toString();

    }

}
