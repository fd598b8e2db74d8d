/*
 * Maps environment indexes to mobile service type ids and hands the map to a shared
 * `DefaultServiceApp`. The dev id can be replaced by a value saved in preferences.
 */
package com.garvato.core;

import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.ent.v2.DefaultServiceApp;
import com.garvato.core.ent.v2.ServiceApp;

import java.util.HashMap;
import java.util.Map;

public final class MobileServers {

    public static final int SVC_TYPE_PRODUCT = 15013;
    public static final int SVC_TYPE_TEST = 60035;
    /**
     * Non-final so `initDevTypeAppid` can replace it.
     */
    public static int SVC_TYPE_DEV = 60005;

    public static final String MOBILE_SRV = "MOBILE_SRV";
    public static final String SVC_TYPE_DEV_SAVE = "svc_type_dev_save";

    private static final Map<Integer, Integer> sMobileServerMap = new HashMap<>(3);

    // 环境 0 开发, 1 正式, 2 测试
    static {
        sMobileServerMap.put(0, SVC_TYPE_DEV);
        sMobileServerMap.put(1, SVC_TYPE_PRODUCT);
        sMobileServerMap.put(2, SVC_TYPE_TEST);
    }

    /**
     * Reads the saved dev id, defaulting to 60005, then puts it under key 0 again. The static
     * block copied the old value into the map at class load, so changing the field alone would
     * leave the map entry unchanged.
     */
    public static void initDevTypeAppid() {
        SVC_TYPE_DEV = CommonPref.instance().getInt(SVC_TYPE_DEV_SAVE, 60005);
        sMobileServerMap.put(0, SVC_TYPE_DEV);
    }

    /**
     * 会根据用户设定动态切换建立的Application
     */
    public static final ServiceApp sMobileSrv = new DefaultServiceApp(sMobileServerMap, MOBILE_SRV);
}
