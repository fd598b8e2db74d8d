package com.duowan.lolbox.config;

import com.duowan.imbox.utils.CommonUtils;

/**
 * The app's identity the servers read: its user agent ("adr&version&channel&code&app type").
 */
public class BoxInfo {
    public static String userAgent = CommonUtils.getBoxUA();
}
